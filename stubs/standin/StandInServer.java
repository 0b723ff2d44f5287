/*
 * Stand-in for the app's platform server, which cannot be had here (it commands the watches):
 * plain Java, all state in memory, listening on 127.0.0.1.
 *
 * Wire: each message is a 4-byte big-endian length and a body. A body that starts with '{' is a
 * JSON request; its "cmd" picks the handler, which answers {"code":0,"result":...} (code 0 =
 * success). Any other body is a binary message whose first byte picks a handler (the chat file
 * channel). A connection that starts with "GET " or "POST" speaks HTTP: POST /<cmd>?params=<json>
 * with a file as the body (upload), GET /files/<name> (the uploaded files).
 *
 * How an area adds a cmd: write stubs/standin/<Area>Cmds.java with
 *     static void register(StandInServer s) { s.on("cmd", req -> { ...; return ok(result); }); }
 * and add its one line "<Area>Cmds::register," to AREAS below. Use account(req) for the signed-in
 * account (null: answer fail(NOT_SIGNED_IN)), watch(terminalid), tie(req) or tie(userid, terminalid)
 * for an account's tie to a watch, list(terminalid, "name") for a watch's lists and newId() for new
 * ids; answer only from what was sent or stored.
 *
 * How a test or a run hands data in (what a watch would report, or a watch that exists): the admin
 * cmds below, sent like any request (e.g. {"cmd":"admin_watch","imei":"...","data":{...}}), or a
 * data file named on the command line holding a JSON array of such requests, replayed at start.
 * In-process, StandInServer.start(0) returns the server and its maps can be filled directly.
 * SMS validation codes are printed on the console.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class StandInServer {
    /** Each area registers its cmds here, one line each. */
    private static final List<Consumer<StandInServer>> AREAS = Arrays.asList(
            MapCmds::register,
            AccountCmds::register,
            ChatCmds::register,
            CoreCmds::register,
            WatchCmds::register,
            SchedCmds::register,
            RestCmds::register,
            PushCmds::register);

    public static final int NOT_SIGNED_IN = 3;
    public static final int UNKNOWN_CMD = 404;

    public interface Cmd {
        JsonObject handle(JsonObject request) throws Exception;
    }

    public interface BinaryCmd {
        byte[] handle(byte[] body) throws Exception;
    }

    public interface HttpCmd {
        JsonObject handle(JsonObject params, byte[] body, String host) throws Exception;
    }

    /** Accounts by user name (phone number). */
    public final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Signed-in accounts by userkey. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Watches by terminalid: imei, config, and "data" (what the watch reports). */
    public final Map<String, JsonObject> watches = new ConcurrentHashMap<>();
    /** An account's tie to a watch, by userterminalid: userid, terminalid, isowner, info. */
    public final Map<String, JsonObject> userTerminals = new ConcurrentHashMap<>();
    /** Uploaded files by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last validation code sent to each phone (the SMS that the console shows). */
    public final Map<String, String> validCodes = new ConcurrentHashMap<>();
    /** Server settings handed in with admin_set (e.g. channelconfig, newapp). */
    public final JsonObject settings = new JsonObject();
    private final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();
    private final Map<String, Cmd> cmds = new ConcurrentHashMap<>();
    private final Map<Byte, BinaryCmd> binaryCmds = new ConcurrentHashMap<>();
    private final Map<String, HttpCmd> httpCmds = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private ServerSocket serverSocket;

    public static void main(String[] args) throws Exception {
        StandInServer server = start(Integer.parseInt(args[0]));
        if (args.length > 1) {
            for (JsonElement request : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)).getAsJsonArray()) {
                server.dispatch(request.getAsJsonObject());
            }
        }
        System.out.println("stand-in server listening on 127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }

    /** Starts a server on the loopback port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.registerAdmin();
        for (Consumer<StandInServer> area : AREAS) {
            area.accept(server);
        }
        server.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(server::accept, "standin");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    public void on(String cmd, Cmd handler) {
        cmds.put(cmd, handler);
    }

    public void onBinary(byte cmd, BinaryCmd handler) {
        binaryCmds.put(cmd, handler);
    }

    public void onHttp(String cmd, HttpCmd handler) {
        httpCmds.put(cmd, handler);
    }

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        return reply;
    }

    public static JsonObject ok(JsonElement result) {
        JsonObject reply = ok();
        reply.add("result", result);
        return reply;
    }

    public static JsonObject fail(int code, String desc) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        return reply;
    }

    /** The account signed in with the request's userkey (and its userid, when sent), or null. */
    public JsonObject account(JsonObject request) {
        JsonObject account = request.has("userkey") ? sessions.get(request.get("userkey").getAsString()) : null;
        if (account != null && request.has("userid") && !request.get("userid").getAsString().equals(account.get("userid").getAsString())) {
            return null;
        }
        return account;
    }

    public JsonObject watch(String terminalid) {
        return terminalid == null ? null : watches.get(terminalid);
    }

    /** The account's tie to the watch (its userterminal), or null when the account is not one of the watch's members. */
    public JsonObject tie(String userid, String terminalid) {
        for (JsonObject tie : userTerminals.values()) {
            if (str(tie, "userid").equals(userid) && str(tie, "terminalid").equals(terminalid)) {
                return tie;
            }
        }
        return null;
    }

    /** The signed-in account's tie to the request's watch, or null. */
    public JsonObject tie(JsonObject request) {
        JsonObject account = account(request);
        return account == null ? null : tie(str(account, "userid"), str(request, "terminalid"));
    }

    /** A watch's list of the given name (alarms, fences, ...), created empty on first use. */
    public List<JsonObject> list(String terminalid, String name) {
        return lists.computeIfAbsent(terminalid + "/" + name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String newKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public JsonObject dispatch(JsonObject request) {
        Cmd handler = cmds.get(String.valueOf(str(request, "cmd")));
        if (handler == null) {
            return fail(UNKNOWN_CMD, "unknown cmd " + str(request, "cmd"));
        }
        try {
            return handler.handle(request);
        } catch (Exception e) {
            return fail(-1, String.valueOf(e));
        }
    }

    private void registerAdmin() {
        // A watch that exists: {imei, terminalid?, config?, data?}; an existing one is updated.
        on("admin_watch", req -> {
            JsonObject watch = findWatch(req);
            if (watch == null) {
                watch = new JsonObject();
                watch.addProperty("terminalid", req.has("terminalid") ? str(req, "terminalid") : newId());
                watch.addProperty("imei", str(req, "imei"));
                watch.add("config", new JsonObject());
                watch.add("data", new JsonObject());
                watches.put(str(watch, "terminalid"), watch);
            }
            merge(watch.getAsJsonObject("config"), req.getAsJsonObject("config"));
            merge(watch.getAsJsonObject("data"), req.getAsJsonObject("data"));
            return ok(watch);
        });
        // A server setting: {name, value}.
        on("admin_set", req -> {
            settings.add(str(req, "name"), req.get("value"));
            return ok();
        });
        // Ties an account to a watch as a new one of its watches: {username, imei|terminalid, isowner?, info?};
        // the info gets every field, as addterminal gives it.
        on("admin_bind", req -> {
            JsonObject account = accounts.get(str(req, "username"));
            JsonObject watch = findWatch(req);
            if (account == null || watch == null) {
                return fail(1, "no such account or watch");
            }
            JsonObject tie = new JsonObject();
            tie.addProperty("userterminalid", newKey());
            tie.addProperty("userid", str(account, "userid"));
            tie.addProperty("terminalid", str(watch, "terminalid"));
            tie.addProperty("isowner", req.has("isowner") ? req.get("isowner").getAsInt() : 1);
            JsonObject info = req.has("info") ? req.getAsJsonObject("info") : new JsonObject();
            WatchCmds.copyInfo(info, info);
            tie.add("info", info);
            userTerminals.put(str(tie, "userterminalid"), tie);
            return ok(tie);
        });
    }

    /** The watch that the request names by terminalid or imei, or null. */
    public JsonObject findWatch(JsonObject request) {
        if (request.has("terminalid")) {
            return watch(str(request, "terminalid"));
        }
        for (JsonObject watch : watches.values()) {
            if (str(watch, "imei") != null && str(watch, "imei").equals(str(request, "imei"))) {
                return watch;
            }
        }
        return null;
    }

    public static void merge(JsonObject into, JsonObject from) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "standin-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            byte[] head = new byte[4];
            while (true) {
                try {
                    in.readFully(head);
                } catch (IOException e) {
                    return;
                }
                String start = new String(head, StandardCharsets.ISO_8859_1);
                if (start.equals("GET ") || start.equals("POST")) {
                    serveHttp(start, in, out);
                    return;
                }
                byte[] body = new byte[((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff)];
                in.readFully(body);
                byte[] reply;
                if (body.length > 0 && body[0] == '{') {
                    JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject answer = dispatch(request);
                    if (answer.has("frames")) {
                        // a cmd that answers with several replies in turn
                        for (JsonElement frame : answer.getAsJsonArray("frames")) {
                            byte[] bytes = new Gson().toJson(frame).getBytes(StandardCharsets.UTF_8);
                            out.writeInt(bytes.length);
                            out.write(bytes);
                        }
                        out.flush();
                        continue;
                    }
                    reply = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    BinaryCmd handler = body.length > 0 ? binaryCmds.get(body[0]) : null;
                    try {
                        reply = handler == null ? new byte[]{-1} : handler.handle(body);
                    } catch (Exception e) {
                        reply = new byte[]{-1};
                    }
                }
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent what no handler reads
        }
    }

    private void serveHttp(String start, DataInputStream in, OutputStream out) throws IOException {
        String requestLine = start + readLine(in);
        String host = "127.0.0.1:" + getPort();
        int length = 0;
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            } else if (lower.startsWith("host:")) {
                host = line.substring(5).trim();
            }
        }
        byte[] body = new byte[length];
        in.readFully(body);
        String target = requestLine.split(" ")[1];
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        byte[] reply = null;
        String type = "application/json; charset=utf-8";
        if (start.equals("GET ") && path.startsWith("/files/")) {
            reply = files.get(path.substring(7));
            type = "application/octet-stream";
        } else if (httpCmds.containsKey(path.substring(1))) {
            String query = target.contains("?params=") ? target.substring(target.indexOf("?params=") + 8) : "{}";
            JsonObject params = JsonParser.parseString(URLDecoder.decode(query, "UTF-8")).getAsJsonObject();
            try {
                reply = new Gson().toJson(httpCmds.get(path.substring(1)).handle(params, body, host)).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                reply = new Gson().toJson(fail(-1, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            }
        }
        String status = reply == null ? "404 Not Found" : "200 OK";
        if (reply == null) {
            reply = new byte[0];
        }
        out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(reply);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    /** The JSON part of a file-channel message: command byte, 4-byte length, JSON, data. */
    public static JsonObject fileJson(byte[] body) {
        int length = ((body[1] & 0xff) << 24) | ((body[2] & 0xff) << 16) | ((body[3] & 0xff) << 8) | (body[4] & 0xff);
        return JsonParser.parseString(new String(body, 5, length, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The data part of a file-channel message. */
    public static byte[] fileData(byte[] body) {
        int length = ((body[1] & 0xff) << 24) | ((body[2] & 0xff) << 16) | ((body[3] & 0xff) << 8) | (body[4] & 0xff);
        return Arrays.copyOfRange(body, 5 + length, body.length);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
