/*
 * Stand-in for the maker's addition to Volley (not served): a chain of JSON requests over one
 * connection. Each reply goes to onResponse, which may queue the next request with newRequest;
 * the chain ends when it queues none.
 */
package com.android.volley.socket;

public abstract class MultiRequest {
    private String pending;

    protected void newRequest(String json) {
        pending = json;
    }

    protected abstract void onResponse(String response);

    String takeRequest() {
        String json = pending;
        pending = null;
        return json;
    }
}
