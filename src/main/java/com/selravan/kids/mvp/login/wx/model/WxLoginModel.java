/*
 * Starts a third-party login from an activity and reports to the listener.
 */
package com.selravan.kids.mvp.login.wx.model;

import android.app.Activity;

import com.selravan.kids.mvp.login.wx.presenter.OnWXLoginListener;

public interface WxLoginModel {
    void login(Activity activity, OnWXLoginListener listener);
}
