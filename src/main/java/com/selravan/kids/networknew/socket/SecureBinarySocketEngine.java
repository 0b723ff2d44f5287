package com.selravan.kids.networknew.socket;

import com.android.volley.socket.SocketAddressSwitcher;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.networknew.codec.CoderFactory;

import java.io.IOException;
import java.net.Socket;

/**
 * One connection to the platform server carrying coded binary messages. The host and port that
 * callers name stand for that server, which the app's files/server_config locates.
 */
public class SecureBinarySocketEngine {
    static final int TIMEOUT_MS = 10000;
    private final CoderFactory coderFactory;
    Socket socket;

    public SecureBinarySocketEngine(String host, int port, CoderFactory coderFactory) {
        this.coderFactory = coderFactory;
    }

    public void connect() throws IOException {
        socket = new Socket();
        socket.connect(new SocketAddressSwitcher(MyApplication.getInstance().getFilesDir() + "/server_config")
                .getServerAddress(), TIMEOUT_MS);
        socket.setSoTimeout(TIMEOUT_MS);
    }

    public void write(byte[] data) throws IOException {
        coderFactory.encode(socket.getOutputStream(), data);
    }

    public byte[] read() throws IOException {
        return coderFactory.decode(socket.getInputStream());
    }

    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
