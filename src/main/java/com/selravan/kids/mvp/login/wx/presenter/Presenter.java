package com.selravan.kids.mvp.login.wx.presenter;

/**
 * A login presenter: start runs its login.
 */
public interface Presenter {
    void start();
}
