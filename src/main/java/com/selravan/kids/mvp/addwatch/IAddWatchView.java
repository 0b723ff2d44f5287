/*
 * Declares what the add-watch screen must show: progress, errors, a scanner, the added watch's ids
 * and dialogs.
 */
package com.selravan.kids.mvp.addwatch;

public interface IAddWatchView {

    void showErrorMessage(int resId);

    void startScan();

    void showProgress();

    void hideProgress();

    void setWatchInfo(String terminalid, String userterminalid);

    void showSuccessDialog();

    void showPromtDialog(String title, String content);
}
