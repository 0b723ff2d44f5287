/*
 * Requests a terminal's location by its key over a socket connection, in two forms. location()
 * blocks the calling thread on performRequest and returns the first result entry, or null when
 * there is no network, the code is non-zero, the result is empty or anything throws.
 * locationSync() passes the same request to the inherited loadDataFromServer and reports through
 * the handler. Both send the userkey that was read once when the model was built.
 */
package com.selravan.kids.mvp.map;

import com.android.volley.VolleyError;
import com.android.volley.socket.SocketClient;
import com.android.volley.socket.SocketNetwork;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.Parser;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.LocationParams;
import com.selravan.kids.network.socket.response.LocationResult;

import common.utils.NetUtil;

/**
 * @see ILocationModel
 */
public class LocationModel extends NetworkModel implements ILocationModel {

    /**
     * Captured at construction, so every request from this instance sends the same key.
     */
    private final String          userkey       = new AppDefault().getUserkey();
    private final SocketNetwork   socketNetwork =
        SocketClient.initSocketNetwork(MyApplication.getInstance());

    public LocationModel() {
    }

    //响应请求的线程会被阻塞
    @Override
    public LocationResult.Data location(String tkey) {
        LocationResult.Data data = null;
        // With no network no request is sent and null is returned.
        if (NetUtil.checkNet(MyApplication.getInstance())) {
            LocationParams locationParams = new LocationParams(userkey, tkey);
            try {
                LocationResult result = Parser.parse(
                    socketNetwork.performRequest(new SocketRequest<>(locationParams, null)),
                    LocationResult.class);
                // Only the first entry is used; a non-zero code or an empty list leaves data null.
                if (result.code == 0 && result.result.size() != 0) {
                    data = result.result.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public void locationSync(String tkey, final LocationEventHandler handler) {
        LocationParams locationParams = new LocationParams(userkey, tkey);

        loadDataFromServer(new SocketRequest<>(locationParams, new NetworkListener<LocationResult>() {
            @Override
            public void onError(VolleyError error) {
                handler.onLocationError();
            }

            @Override
            public void onSuccess(LocationResult response) {
                // Same success rule as location(): code 0 and at least one entry.
                boolean flag = response.code == 0 && response.result.size() != 0 ;
                if (flag) {
                    handler.onLocationSyncSuccess(response.result.get(0));
                } else {
                    // A non-zero code or an empty result is reported through the same callback as
                    // a network error, so the handler cannot tell them apart.
                    handler.onLocationError();
                }

            }
        }));
    }
}
