package com.selravan.kids.networknew.codec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

/**
 * The coding of a message on a connection to the platform server: a 4-byte big-endian length,
 * then the body.
 */
public class CoderFactory {

    public void encode(OutputStream out, byte[] body) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(body.length);
        data.write(body);
        data.flush();
    }

    public byte[] decode(InputStream in) throws IOException {
        try {
            DataInputStream data = new DataInputStream(in);
            byte[] body = new byte[data.readInt()];
            data.readFully(body);
            return body;
        } catch (SocketTimeoutException e) {
            throw new KeyTimeoutException(e);
        }
    }
}
