package com.selravan.kids.mvp.bindphoneaccount;

/**
 * Binds a phone account (country code, number, password) to the signed-in WeChat account.
 */
public interface Bindmodel {
    void bindPhoneAccount(String userid, String userkey, String wxUserid, String countryCode, String account, String password, onBindPhoneAccountListener listener);
}
