/*
 * Each call looks up the server address anew, opens its own socket or HTTP connection, sends one
 * message, reads one reply and closes, so calls share no connection. Socket traffic goes through
 * exchange, which frames bytes with CoderFactory. JSON calls pass Gson text to it, and
 * file-channel calls wrap their bytes with fileMessage first. Every public call catches its own
 * failures, so callers cannot tell a timeout from a bad reply.
 */
package com.selravan.kids.networknew;

import android.content.Context;

import com.android.volley.socket.SocketAddressSwitcher;
import com.google.gson.Gson;
import com.selravan.kids.network.socket.request.HttpParams;
import com.selravan.kids.networknew.codec.CoderFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import common.utils.GsonFactory;
import common.utils.IOUtil;
import common.utils.IOUtils;

/**
 * Blocking calls to the platform server, found through the app's files/server_config: JSON
 * requests, an HTTP file upload, and a file channel. Each call returns null (or false) on failure.
 * <p>
 * A file-channel message is the command byte, the 4-byte length of the JSON, the JSON and the
 * file's bytes; a load is answered with one status byte (0 = found) and the file's bytes.
 */
public class NetworkClient {
    /**
     * A shared pool on which callers can run these blocking calls away from the main thread; a
     * cached pool adds threads on demand and reuses idle ones.
     */
    public static final Executor ioExecutor = Executors.newCachedThreadPool();
    /**
     * Applies to every connect and, as a read timeout, to each single read, for both sockets and
     * HTTP.
     */
    private static final int TIMEOUT_MS = 10000;
    private final Context context;
    private final Gson gson = GsonFactory.newInstance();
    private final CoderFactory coderFactory = new CoderFactory();

    public NetworkClient(Context context) {
        this.context = context;
    }

    public Gson getGson() {
        return gson;
    }

    public CoderFactory getCoderFactory() {
        return coderFactory;
    }

    /**
     * Sends the Gson text of params as one framed message and parses the one framed reply as
     * clazz. Any exception, including a timeout or malformed JSON, yields null, and an empty reply
     * also parses to null.
     */
    public <T> T socketBlockingRequest(Class<T> clazz, Object params) {
        try {
            byte[] reply = exchange(gson.toJson(params).getBytes(StandardCharsets.UTF_8));
            return gson.fromJson(new String(reply, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T socketBlockingRequestNew(Class<T> clazz, Object params) {
        return socketBlockingRequest(clazz, params);
    }

    /**
     * Posts the file to the server's HTTP side under the params' command; the params travel as JSON
     * in the query.
     */
    public <T> T http(Object params, File file, boolean compress, Class<T> clazz) {
        HttpURLConnection connection = null;
        try {
            InetSocketAddress address = serverAddress();
            String query = URLEncoder.encode(gson.toJson(params), "UTF-8");
            // params must also implement HttpParams; otherwise the cast throws and null is
            // returned. Example: cmd() returning "up" and params {"a":1} give the path
            // /up?params=%7B%22a%22%3A1%7D.
            URL url = new URL("http", address.getHostString(), address.getPort(), "/" + ((HttpParams) params).cmd() + "?params=" + query);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            byte[] data = IOUtil.file2Bytes(file.getPath());
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            // For an HTTP error status getInputStream throws, which lands in the catch and gives
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            IOUtils.in2out(in, reply);
            in.close();
            return gson.fromJson(reply.toString("UTF-8"), clazz);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns true only when the reply is JSON whose code is 0. A reply without code keeps
     * BasicReply's -1, and an empty reply parses to null and throws on .code; both cases end as
     * false.
     */
    public boolean sendFileBlockingNew(String json, byte cmd, byte[] data) {
        try {
            byte[] reply = exchange(fileMessage(json, cmd, data));
            return gson.fromJson(new String(reply, StandardCharsets.UTF_8), BasicReply.class).code == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean sendFileBlockingNew(String json, byte cmd, String filePath) {
        byte[] data = IOUtil.file2Bytes(filePath);
        return data != null && sendFileBlockingNew(json, cmd, data);
    }

    /**
     * Saves the loaded file at localPath and returns that path; without a localPath the loaded
     * bytes are text, which is returned.
     */
    public String loadFileBlockingNew(String json, byte cmd, byte flag, String localPath) {
        try {
            byte[] reply = exchange(fileMessage(json, cmd, new byte[0]));
            // The first reply byte is a status, and an empty reply or any nonzero status returns
            // null. Example: reply bytes {0, 65, 66} leave data {65, 66}, which is returned as
            // "AB" when localPath is null.
            if (reply.length == 0 || reply[0] != 0) {
                return null;
            }
            byte[] data = Arrays.copyOfRange(reply, 1, reply.length);
            if (localPath == null) {
                return new String(data, StandardCharsets.UTF_8);
            }
            FileOutputStream out = new FileOutputStream(localPath);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return localPath;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The message is one command byte, a big-endian int with the JSON's UTF-8 byte count, the
     * JSON, then data. Example: json "{}" with cmd 7 and three data bytes gives 10 bytes, 07 00 00
     * 00 02 7B 7D followed by the data. Counting bytes rather than chars keeps non-ASCII JSON
     * framed correctly.
     */
    private static byte[] fileMessage(String json, byte cmd, byte[] data) throws IOException {
        byte[] head = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(message);
        out.writeByte(cmd);
        out.writeInt(head.length);
        out.write(head);
        out.write(data);
        return message.toByteArray();
    }

    private InetSocketAddress serverAddress() {
        return new SocketAddressSwitcher(context.getFilesDir() + "/server_config").getServerAddress();
    }

    /**
     * Handles one request per connection: it connects within the timeout, writes one framed body,
     * reads one framed reply and closes in finally whatever happens. A read timeout reaches the
     * caller as KeyTimeoutException from decode.
     */
    private byte[] exchange(byte[] body) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(serverAddress(), TIMEOUT_MS);
            // Must come before decode, because with the default of 0 a silent server would block
            // the read forever.
            socket.setSoTimeout(TIMEOUT_MS);
            coderFactory.encode(socket.getOutputStream(), body);
            return coderFactory.decode(socket.getInputStream());
        } finally {
            socket.close();
        }
    }

    private static class BasicReply {
        int code = -1;
    }
}
