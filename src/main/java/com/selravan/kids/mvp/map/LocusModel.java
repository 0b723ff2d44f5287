/*
 * Sends a track request with the stored user key and the given watch key, times and find style,
 * and passes the reply to the handler. Code 0 yields the point list; a network error or any other
 * code yields onLocusError.
 */
package com.selravan.kids.mvp.map;

import com.android.volley.VolleyError;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.LocusParams;
import com.selravan.kids.network.socket.response.LocusResult;

/**
 * @see ILocusModel
 */
public class LocusModel extends NetworkModel implements ILocusModel {

    /**
     * Read once when the model is built, so a later change of the stored key is not seen by this
     * instance.
     */
    private final String userkey = new AppDefault().getUserkey();

    @Override
    public void locus(String tkey, String starttime, String endtime, int findstyle, final LocusEventHandler handler) {
        LocusParams locusParams = new LocusParams(userkey, tkey, starttime, endtime, findstyle);
        loadDataFromServer(new SocketRequest<>(locusParams, new NetworkListener<LocusResult>() {
            @Override
            public void onError(VolleyError error) {
                handler.onLocusError();
            }

            @Override
            public void onSuccess(LocusResult response) {
                if (response.code == 0) {
                    // The list is passed on unchecked, whatever its length.
                    handler.onLocusSuccess(response.result);
                } else {
                    handler.onLocusError();
                }
            }
        }));
    }
}
