package com.selravan.kids.view.dialog;

/**
 * What the dial dialog hands back: a number to dial (isDial) or to monitor from, or a video call.
 */
public interface DialPhoneNumberCallBack {
    void okNumber1(String countryCode, String number, boolean isDial);

    void okVideoActive();

    void okVideoCall();
}
