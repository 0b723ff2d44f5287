/*
 * Adapts BasicParams to Volley: the body is params as UTF-8 JSON, the reply is parsed on Volley's
 * worker thread into the params' response type, and the listener is called from deliverResponse or
 * from the error listener.
 */
package com.selravan.kids.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravan.kids.network.socket.request.BasicParams;

import java.nio.charset.StandardCharsets;

import common.utils.GsonFactory;

/**
 * Sends the JSON of params to the platform server and hands the reply, read as
 * params.getResponsePojo(), to the listener. The listener may be null: the request is then only
 * sent.
 */
public class SocketRequest<T> extends Request<T> {
    private final BasicParams params;
    private final NetworkListener<T> listener;

    public SocketRequest(BasicParams params, final NetworkListener<T> listener) {
        // params.cmd is given to Volley as the request url; the error listener checks for a null
        // listener, as deliverResponse does.
        super(Method.POST, params.cmd, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
        this.params = params;
        this.listener = listener;
        // Caching is off, so every call goes to the server, and the null cache entry given to
        // Response.success fits that.
        setShouldCache(false);
    }

    @Override
    public byte[] getBody() {
        return GsonFactory.newInstance().toJson(params).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            T result = GsonFactory.newInstance().fromJson(new String(response.data, StandardCharsets.UTF_8),
                    params.getResponsePojo());
            return Response.success(result, null);
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onSuccess(response);
        }
    }
}
