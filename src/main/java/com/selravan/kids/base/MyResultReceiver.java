package com.selravan.kids.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

/**
 * Hands a service's result back to the activity that started it, through its onReceiveResult.
 */
public class MyResultReceiver extends ResultReceiver {

    private final WeakReference<BaseActivity> activity;

    public MyResultReceiver(Handler handler, BaseActivity activity) {
        super(handler);
        this.activity = new WeakReference<BaseActivity>(activity);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        BaseActivity act = activity.get();
        if (act != null)
            act.onReceiveResult(resultCode, resultData);
    }
}
