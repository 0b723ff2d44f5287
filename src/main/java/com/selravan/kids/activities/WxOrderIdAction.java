/*
 * Rx callback that copies each non-null string into MainActivity's wxOrderId, keeping the previous
 * value when null arrives.
 */
package com.selravan.kids.activities;

import rx.functions.Action1;

class WxOrderIdAction implements Action1<String> {
    final MainActivity mainActivity;

    WxOrderIdAction(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void call(String s) {
        if (s != null) mainActivity.wxOrderId = s;
    }
}
