/*
 * Base activity that forwards each lifecycle callback, after the superclass call, to the
 * subclass's ViewDelegate and then to its Model, and reports resume and pause to MobclickAgent. In
 * onCreate it also registers a receiver for EXIT_ACTION that finishes the activity, and onDestroy
 * unregisters it. As a result, one broadcast closes each open instance.
 */
package com.selravan.kids.mvp.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends ThemedActivity {


    public final static String EXIT_ACTION = "com.eiot.kids.exit.app.action";

    ExitReceiver exitReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the delegate and is set before the delegate's onCreate, so the
        // inflated views exist when it runs.
        setContentView(getViewDelegate().getLayoutId());
        getViewDelegate().onCreate(savedInstanceState);
        getModel().onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the activity.
        registerExitBroadcast();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected void handleMessage(Message msg) {
    }


    @Override
    protected void onStart() {
        super.onStart();
        getViewDelegate().onStart();
        getModel().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getViewDelegate().onResume();
        getModel().onResume();
        // MobclickAgent resume and pause are paired here, so every subclass reports them without
        // its own calls.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getViewDelegate().onPause();
        getModel().onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getViewDelegate().onStop();
        getModel().onStop();

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so code running during teardown already sees the activity as
        // destroyed.
        isDestroyed = true;
        super.onDestroy();
        getViewDelegate().onDestroy();
        getModel().onDestroy();
        unregisterExitBroadcast();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getViewDelegate().onSaveInstanceState(outState);
        getModel().onSaveInstanceState(outState);
    }

    public abstract ViewDelegate getViewDelegate();

    public abstract Model getModel();

    boolean isDestroyed;

    //退出应用

    private void registerExitBroadcast() {
        exitReceiver = new ExitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EXIT_ACTION);
        registerReceiver(exitReceiver, intentFilter);
    }

    private void unregisterExitBroadcast() {
        // Skips unregistering when no receiver was ever created.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
    }

    class ExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only EXIT_ACTION, so a matching broadcast finishes this activity.
            if (intent.getAction().equals(EXIT_ACTION)) {
                finish();
            }
        }

    }
}
