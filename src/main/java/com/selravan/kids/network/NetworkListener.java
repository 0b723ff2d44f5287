package com.selravan.kids.network;

import com.android.volley.VolleyError;

/**
 * Hears how a SocketRequest ended, on the main thread.
 */
public interface NetworkListener<T> {
    void onError(VolleyError error);

    void onSuccess(T response);
}
