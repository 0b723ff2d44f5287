/*
 * Callbacks for an asynchronous last-position request: the position, or an error.
 */
package com.selravan.kids.mvp.map;

import com.selravan.kids.network.socket.response.LocationResult;

public interface LocationEventHandler {
    void onLocationSyncSuccess(LocationResult.Data locationResult);

    void onLocationError();
}
