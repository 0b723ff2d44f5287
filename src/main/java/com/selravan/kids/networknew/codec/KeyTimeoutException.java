package com.selravan.kids.networknew.codec;

import java.io.IOException;

/**
 * The server did not answer in time on an open connection; a caller may connect again and resend.
 */
public class KeyTimeoutException extends IOException {
    public KeyTimeoutException(Throwable cause) {
        super(cause);
    }
}
