package com.selravan.kids.mvp.map;

import com.selravan.kids.network.socket.response.LocationResult;

/**
 * The watch's last reported position: blocking for the pollers, or through a handler.
 */
public interface ILocationModel {
    LocationResult.Data location(String tkey);

    void locationSync(String tkey, LocationEventHandler handler);

    void onStop();
}
