/*
 * Declares adding a watch by cid or by wid, with outcomes sent to the given EventHandler.
 */
package com.selravan.kids.mvp.addwatch;

public interface IAddWatchModel {

    void addWatchCid(String cid, String userkey, String userid, EventHandler handler);

    void addWatchWid(String wid, String userkey, String userid, EventHandler handler);

    void onStop();
}
