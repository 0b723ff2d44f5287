package com.juphoon.cloud;

/**
 * Stand-in for the Juphoon cloud call service, a device-side audio/video call service that cannot
 * be had here. Like a device without the service, it connects no call.
 */
public class JCCall {

    /**
     * Asks for a call to the given user; returns whether it was connected.
     */
    public boolean call(String userId, boolean video) {
        return false;
    }
}
