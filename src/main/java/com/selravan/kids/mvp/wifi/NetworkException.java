package com.selravan.kids.mvp.wifi;

/**
 * The Wi-Fi setting could not reach the server or got no final answer from it.
 */
public class NetworkException extends Exception {
}
