/*
 * Stand-in for the maker's addition to Volley (not served): the platform server's address is a
 * setting, "host:port" on the first line of the given file (the app's files/server_config).
 * Without it, this machine's loopback address is used.
 */
package com.android.volley.socket;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;

public class SocketAddressSwitcher {
    private static final String DEFAULT_HOST = "127.0.0.1";
    private static final int DEFAULT_PORT = 11645;
    private final String filePath;

    public SocketAddressSwitcher(String filePath) {
        this.filePath = filePath;
    }

    public InetSocketAddress getServerAddress() {
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line = reader.readLine().trim();
            int colon = line.lastIndexOf(':');
            return new InetSocketAddress(line.substring(0, colon), Integer.parseInt(line.substring(colon + 1)));
        } catch (IOException | RuntimeException e) {
            return new InetSocketAddress(DEFAULT_HOST, DEFAULT_PORT);
        }
    }
}
