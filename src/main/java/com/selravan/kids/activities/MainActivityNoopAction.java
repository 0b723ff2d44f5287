/*
 * Rx Action1 for strings whose call ignores its argument, giving a subscription a callback that
 * does nothing.
 */
package com.selravan.kids.activities;

import rx.functions.Action1;

class MainActivityNoopAction implements Action1<String> {
    final MainActivity mainActivity;

    MainActivityNoopAction(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void call(String s) {
        //do nothing
    }
}
