package com.selravan.kids.mvp.addwatch;

/**
 * The outcomes of an add-terminal request, as AddWatchModel reports them.
 */
public interface EventHandler {

    void onSuccessAdmin(String terminalid, String userterminalid);

    void onSuccessOthers();

    void onNetworkError();

    void onError(int code, String ownerphone);
}
