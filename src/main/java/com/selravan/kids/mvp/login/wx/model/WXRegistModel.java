package com.selravan.kids.mvp.login.wx.model;

import com.selravan.kids.mvp.login.wx.presenter.OnWXRegistListener;

/**
 * Registers the WeChat identity with a new phone number, or binds it to an existing phone account.
 */
public interface WXRegistModel {
    void newRegist(String phone, String countryCode, OnWXRegistListener listener);

    void oldBind(String phone, String countryCode, String password, OnWXRegistListener listener);
}
