/*
 * Abstract activity that splits each screen into a ViewDelegate and a Model and forwards every
 * lifecycle step to both, view delegate first. onCreate sets the layout the delegate names before
 * the delegate and model run their onCreate, then listens for EXIT_ACTION. The receiver stays
 * registered until onDestroy, so an instance still alive finishes when that broadcast is sent.
 */
package com.selravan.kids.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;

import com.selravan.kids.mvp.wifi.Model;
import com.selravan.kids.mvp.wifi.ViewDelegate;
import com.umeng.analytics.MobclickAgent;

//Activity父类
public abstract class MvpBaseActivity extends BaseActivity {
    //退出广播,收到后关闭当前Activity
    public static final String EXIT_ACTION="com.selravan.kids.exit.app.action";
    ExitReceiver exitReceiver;
    boolean isDestroyed;
    /**
     * Called on every lifecycle step, so implementations should return the same instance each
     * time.
     */
    public abstract ViewDelegate getViewDelegate();

    public abstract Model getModel();




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after BaseActivity.onCreate, and BaseActivity.setContentView applies the theme
        // before this layout inflates.
        setContentView(getViewDelegate().getLayoutId());
        getViewDelegate().onCreate(savedInstanceState);
        getModel().onCreate(savedInstanceState);
        registerExitBroadcast();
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
        // Flagged before the superclass teardown runs.
        isDestroyed=true;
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

    @Override
    protected void handleMessage(Message msg) {

    }
    //注册退出广播
    private void registerExitBroadcast(){
        exitReceiver=new ExitReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(EXIT_ACTION);
        // Registered for the activity's lifetime; unregisterExitBroadcast in onDestroy removes it.
        registerReceiver(exitReceiver,intentFilter);
    }
    //注销退出广播
    private void unregisterExitBroadcast(){
        if(exitReceiver!=null)unregisterReceiver(exitReceiver);
    }

    class ExitReceiver extends BroadcastReceiver{
        public void onReceive(Context context, Intent intent){
            // Any other action reaching this receiver is ignored.
            if(intent.getAction().equals(EXIT_ACTION)){
                finish();
            }
        }
    }




}
