package com.selravan.kids.networknew.socket;

import com.selravan.kids.networknew.codec.CoderFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A SecureBinarySocketEngine whose messages are UTF-8 text (JSON).
 */
public class SecureStringSocketEngine extends SecureBinarySocketEngine {

    public SecureStringSocketEngine(String host, int port, CoderFactory coderFactory, boolean keepAlive) {
        super(host, port, coderFactory);
    }

    /**
     * Waits for replies without a time limit: the caller decides when to give up, by disconnecting.
     */
    @Override
    public void connect() throws IOException {
        super.connect();
        socket.setSoTimeout(0);
    }

    public void write(String json) throws IOException {
        write(json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The next message, or null once the connection is closed.
     */
    public String readString() {
        try {
            return new String(read(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
