/*
 * Stand-in for the maker's addition to Volley (not served): a Volley Network that talks to the
 * platform server over TCP. Each message is a 4-byte big-endian length, then the UTF-8 JSON body;
 * the server is found through SocketAddressSwitcher.
 */
package com.android.volley.socket;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class SocketNetwork implements com.android.volley.Network {
    private static final int TIMEOUT_MS = 10000;
    private final SocketAddressSwitcher switcher;

    public SocketNetwork(SocketAddressSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        byte[] body = request.getBody();
        try (Socket socket = connect()) {
            return new NetworkResponse(exchange(socket, body));
        } catch (IOException e) {
            throw error(e);
        }
    }

    /**
     * Sends the chain's requests one after the other over one connection. An exception thrown by
     * onResponse ends the chain and reaches the caller.
     */
    public void performMultiRequest(MultiRequest request) throws VolleyError {
        try (Socket socket = connect()) {
            String json;
            while ((json = request.takeRequest()) != null) {
                byte[] reply = exchange(socket, json.getBytes(StandardCharsets.UTF_8));
                request.onResponse(new String(reply, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw error(e);
        }
    }

    private Socket connect() throws VolleyError {
        Socket socket = new Socket();
        try {
            socket.connect(switcher.getServerAddress(), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            return socket;
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw new NoConnectionError(e);
        }
    }

    private static byte[] exchange(Socket socket, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(body.length);
        out.write(body);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] reply = new byte[in.readInt()];
        in.readFully(reply);
        return reply;
    }

    private static VolleyError error(IOException e) {
        return e instanceof SocketTimeoutException ? new TimeoutError() : new NetworkError(e);
    }
}
