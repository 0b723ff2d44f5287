package com.selravan.kids.network.socket.response;

import android.text.TextUtils;

public class GetProductUrlResult extends BasicResult {
    private Result result;

    public static class Result{
        String producturl;
    }

    /** Returns the first entry of the comma-separated product URL list, or null if there is none. */
    public String getUrl(){
        // result must be non-null here; an empty or null producturl returns null.
        if (!TextUtils.isEmpty(result.producturl)) {
            // For "a,b" this returns "a"; with no comma it returns the whole string.
            return result.producturl.split(",")[0];
        }
        return null;
    }

}
