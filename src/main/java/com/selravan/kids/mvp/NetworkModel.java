/*
 * Base network model that sends Volley requests through the application's shared HTTP queue or
 * socket queue, each fetched lazily on first use. Every request is tagged with this model
 * instance, so onStop cancels only this model's pending requests. When there is no network, the
 * request is never queued and fails at once through its own deliverError with a NoConnectionError.
 */
package com.selravan.kids.mvp;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.SocketRequest;

import common.utils.NetUtil;

public class NetworkModel{
    private RequestQueue httpRequestQueue;
    private RequestQueue socketRequestQueue;

    public void loadDataFromServer(Request request){
        if (NetUtil.checkNet(MyApplication.getInstance())) {
            if (httpRequestQueue == null) {
                httpRequestQueue = MyApplication.getInstance().getHttpRequestQueue();
            }

            // This tag is what lets onStop's cancelAll(this) find the request later.
            request.setTag(this);
            httpRequestQueue.add(request);
        } else {
            request.deliverError(new NoConnectionError());
        }
    }

    public void loadDataFromServer(SocketRequest request){
        if (NetUtil.checkNet(MyApplication.getInstance())) {
            if (socketRequestQueue == null) {
                socketRequestQueue = MyApplication.getInstance().getSocketRequestQueue();
            }

            request.setTag(this);
            socketRequestQueue.add(request);
        } else {
            request.deliverError(new NoConnectionError());
        }
    }

    public void onStop() {
        if (httpRequestQueue != null) {
            httpRequestQueue.cancelAll(this);
        }

        if (socketRequestQueue != null) {
            socketRequestQueue.cancelAll(this);
        }
    }
}
