package com.selravan.kids.network.socket.response;

/**
 * Base of the replies: code 0 is success, desc explains a failure.
 */
public class BasicResult {
    public int code;
    public String desc;
}
