package com.selravan.kids.mvp.fillwatchinfo;

/**
 * The outcomes of the add-terminal request, as AddWatchModel reports them.
 */
public interface EventHandler {

    void onSuccessAdmin(String terminalid, String userterminalid, int gps, int relatives);

    void onSuccessOthers();

    void onNetworkError();

    void onError(int errorCode, String masterPhone);
}
