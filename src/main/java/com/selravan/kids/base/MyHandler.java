package com.selravan.kids.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that passes each message to its activity's handleMessage, holding the
 * activity weakly so a pending message does not keep a closed screen alive.
 */
public class MyHandler extends Handler {

    private final WeakReference<BaseActivity> activity;

    public MyHandler(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity act = activity.get();
        if (act != null)
            act.handleMessage(msg);
    }
}
