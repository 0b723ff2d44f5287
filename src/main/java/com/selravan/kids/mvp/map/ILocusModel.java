package com.selravan.kids.mvp.map;

/**
 * The watch's track between two times ("yyyy-MM-dd HH:mm:ss").
 */
public interface ILocusModel {
    void locus(String tkey, String starttime, String endtime, int findstyle, LocusEventHandler handler);

    void onStop();
}
