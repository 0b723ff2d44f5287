package com.selravan.kids.network;

import com.android.volley.NetworkResponse;

import java.nio.charset.StandardCharsets;

import common.utils.GsonFactory;

/**
 * Reads a reply of the platform server, UTF-8 JSON, into the given result class.
 */
public class Parser {
    public static <T> T parse(NetworkResponse response, Class<T> clazz) {
        return GsonFactory.newInstance().fromJson(new String(response.data, StandardCharsets.UTF_8), clazz);
    }
}
