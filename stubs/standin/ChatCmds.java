/*
 * Stand-in platform server: the chat cmds. It keeps each watch's chat with its users, the family
 * group's messages and the files they carry, and answers from them. What the watch itself would
 * send is handed in: {"cmd":"admin_watchchat","terminalid":...,"kind":"voice"|"img","data":<base64>}
 * (a message from the watch to its users), {"cmd":"admin_groupchat","terminalid":...,
 * "fileType":1 voice|2 picture|3 text,"data":<base64>} (the watch speaks in the family group) and
 * {"cmd":"admin_authphone","terminalid":...,"phone":...,"logid":...} (a number asks to
 * follow the watch). Each is pushed to the app as the platform would, through PushCmds.push: a
 * count message {"count":1} (the app then fetches it), a group message as {"pushTtype":"1"}.
 * File channel: 4 sends into the group, 5 sends a voice to the watch, 3 and 6 load a message's
 * file by msgid.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class ChatCmds {
    static final int NO_SUCH_WATCH = 1;
    static final int NO_SUCH_REQUEST = 2;

    static void register(StandInServer s) {
        s.on("admin_watchchat", req -> {
            if (s.watch(str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonObject msg = message(s, req);
            msg.addProperty("kind", str(req, "kind"));
            s.list(str(req, "terminalid"), "chat").add(msg);
            PushCmds.push("{\"count\":1}");
            return ok(msg);
        });
        s.on("admin_groupchat", req -> {
            if (s.watch(str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonObject msg = message(s, req);
            msg.addProperty("upType", 0);
            msg.addProperty("fileType", req.get("fileType").getAsInt());
            msg.addProperty("longadddatetime", String.valueOf(System.currentTimeMillis()));
            s.list(str(req, "terminalid"), "group").add(msg);
            PushCmds.push("{\"pushTtype\":\"1\"}");
            return ok(msg);
        });
        s.on("admin_authphone", req -> {
            if (s.watch(str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            s.list(str(req, "terminalid"), "authphone").add(req);
            PushCmds.push("{\"count\":1}");
            return ok(req);
        });
        // Per watch of the account: how many of the watch's voice and picture messages it has not fetched.
        s.on("getpushnotification", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonArray list = new JsonArray();
            for (JsonObject tie : s.userTerminals.values()) {
                if (str(tie, "userid").equals(str(account, "userid"))) {
                    JsonObject count = new JsonObject();
                    count.add("terminalid", tie.get("terminalid"));
                    int voice = 0, img = 0;
                    for (JsonObject msg : s.list(str(tie, "terminalid"), "chat")) {
                        if (!delivered(msg, str(account, "userid"))) {
                            if ("img".equals(str(msg, "kind"))) img++;
                            else voice++;
                        }
                    }
                    count.addProperty("chatcount", voice);
                    count.addProperty("imgcount", img);
                    PushCmds.counts(s, str(account, "userid"), str(tie, "terminalid"), count);
                    list.add(count);
                }
            }
            JsonObject result = new JsonObject();
            result.add("terminallist", list);
            return ok(result);
        });
        s.on("querychatmsgnew", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (s.tie(str(account, "userid"), str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonArray voice = new JsonArray(), img = new JsonArray();
            for (JsonObject msg : s.list(str(req, "terminalid"), "chat")) {
                if (deliver(msg, str(account, "userid"))) {
                    JsonObject item = new JsonObject();
                    item.add("msgid", msg.get("msgid"));
                    item.add("time", msg.get("time"));
                    if ("img".equals(str(msg, "kind"))) {
                        item.addProperty("imgType", 1);
                        img.add(item);
                    } else {
                        item.addProperty("category", 0);
                        voice.add(item);
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("terminalid", req.get("terminalid"));
            result.add("voice", voice);
            result.add("img", img);
            return ok(result);
        });
        // The family group's messages the account has not fetched and did not send.
        s.on("getgroupmessage", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (s.tie(str(account, "userid"), str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonArray list = new JsonArray();
            for (JsonObject msg : s.list(str(req, "terminalid"), "group")) {
                if (deliver(msg, str(account, "userid"))) {
                    JsonObject item = msg.deepCopy();
                    item.remove("delivered");
                    list.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("voiceGroupList", list);
            return ok(result);
        });
        // Asks the watch for a picture; the picture comes back as the watch's message.
        s.on("getchatimagemsg", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (s.tie(str(account, "userid"), str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            s.list(str(req, "terminalid"), "camera").add(req);
            return ok();
        });
        // The answer to a number's request to follow: ispass 1 accepts, 0 refuses.
        s.on("authphone", req -> {
            if (s.account(req) == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            for (String tid : s.watches.keySet()) {
                for (JsonObject ask : s.list(tid, "authphone")) {
                    if (str(req, "logid").equals(str(ask, "logid")) && !ask.has("ispass") && s.tie(str(req, "userid"), tid) != null) {
                        ask.add("ispass", req.get("ispass"));
                        return ok();
                    }
                }
            }
            return fail(NO_SUCH_REQUEST, "no such request");
        });
        s.onBinary((byte) 4, body -> {
            JsonObject json = StandInServer.fileJson(body);
            JsonObject account = s.account(json);
            if (account == null || s.tie(str(account, "userid"), str(json, "terminalid")) == null) {
                return reply(fail(NO_SUCH_WATCH, "no such watch"));
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("msgid", s.newId());
            s.files.put("chat" + str(msg, "msgid"), StandInServer.fileData(body));
            msg.addProperty("upType", 1);
            msg.add("openuserid", account.get("userid"));
            msg.addProperty("fileType", json.get("filetype").getAsInt());
            msg.addProperty("longadddatetime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(json, "timestr")).getTime()));
            deliver(msg, str(account, "userid"));
            s.list(str(json, "terminalid"), "group").add(msg);
            return reply(ok());
        });
        s.onBinary((byte) 5, body -> {
            JsonObject json = StandInServer.fileJson(body);
            JsonObject account = s.account(json);
            if (account == null || s.tie(str(account, "userid"), str(json, "terminalid")) == null) {
                return reply(fail(NO_SUCH_WATCH, "no such watch"));
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("msgid", s.newId());
            s.files.put("chat" + str(msg, "msgid"), StandInServer.fileData(body));
            msg.add("userid", account.get("userid"));
            msg.add("time", json.get("timestr"));
            s.list(str(json, "terminalid"), "towatch").add(msg);
            return reply(ok());
        });
        StandInServer.BinaryCmd load = body -> {
            JsonObject json = StandInServer.fileJson(body);
            byte[] data = s.account(json) == null ? null : s.files.get("chat" + str(json, "msgid"));
            if (data == null) {
                return new byte[]{1};
            }
            byte[] reply = new byte[data.length + 1];
            System.arraycopy(data, 0, reply, 1, data.length);
            return reply;
        };
        s.onBinary((byte) 3, load);
        s.onBinary((byte) 6, load);
    }

    /** The accounts tied to the watch, as the family group's members. */
    static JsonArray groupInfos(StandInServer s, String terminalid) {
        JsonArray members = new JsonArray();
        for (JsonObject tie : s.userTerminals.values()) {
            if (terminalid.equals(str(tie, "terminalid"))) {
                JsonObject member = new JsonObject();
                member.add("openuserid", tie.get("userid"));
                member.add("openuserterminalid", tie.get("userterminalid"));
                JsonObject info = tie.getAsJsonObject("info");
                member.addProperty("relation", info.has("relation") ? str(info, "relation") : "");
                members.add(member);
            }
        }
        return members;
    }

    private static JsonObject message(StandInServer s, JsonObject req) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", s.newId());
        msg.addProperty("time", StandInServer.now());
        s.files.put("chat" + str(msg, "msgid"), Base64.getDecoder().decode(str(req, "data")));
        return msg;
    }

    private static boolean delivered(JsonObject msg, String userid) {
        return msg.has("delivered") && msg.getAsJsonArray("delivered").contains(new JsonPrimitive(userid));
    }

    /** Marks the message fetched by the user; false when it was already. */
    private static synchronized boolean deliver(JsonObject msg, String userid) {
        if (delivered(msg, userid)) {
            return false;
        }
        if (!msg.has("delivered")) {
            msg.add("delivered", new JsonArray());
        }
        msg.getAsJsonArray("delivered").add(userid);
        return true;
    }

    private static byte[] reply(JsonObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
