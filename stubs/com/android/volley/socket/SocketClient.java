/*
 * Stand-in for the maker's addition to Volley (not served): builds the socket Network and its
 * request queue, both pointed at the server that the app's files/server_config names.
 */
package com.android.volley.socket;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;

public class SocketClient {
    public static SocketNetwork initSocketNetwork(Context context) {
        return new SocketNetwork(new SocketAddressSwitcher(context.getFilesDir() + "/server_config"));
    }

    public static RequestQueue newRequestQueue(Context context) {
        RequestQueue queue = new RequestQueue(new NoCache(), initSocketNetwork(context));
        queue.start();
        return queue;
    }
}
