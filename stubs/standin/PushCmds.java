/*
 * Stand-in platform server: the push cmds. It keeps, per account and watch, the notices the
 * account has not fetched yet (user notices: authpass, ownerchange, kickuser, and the follow
 * requests of ChatCmds' admin_authphone; watch notices: ischager, islowbat, pushfencing, sosmsg,
 * isdetached), counts them in getpushnotification and hands them out once with userread and
 * terminalread. It keeps the push client id each account registers, SOS acknowledgements, the
 * accounts' heartbeats and the adverts.
 * Handed in: {"cmd":"admin_notice","terminalid":...,"kind":...,"username":...?,"item":{...}} (to the
 * named account, else to every account of the watch; a missing item time is now),
 * {"cmd":"admin_ad","title":...,"depict":...,"imgUrl":...,"linkUrl":...} and
 * {"cmd":"admin_push","payload":"..."}. Each notice and advert is pushed to the app as the push
 * service would, through the Getui stand-in of the process, when the app runs in it (a count
 * message {"count":n}, an ad message {"adType":"1","pushAdId":id}); admin_push pushes any payload.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class PushCmds {
    static final int NO_SUCH_WATCH = 1;
    static final int NO_SUCH_AD = 2;
    static final int NOT_PUSHED = 3;
    static final List<String> USER_KINDS = Arrays.asList("authpass", "ownerchange", "kickuser");
    static final List<String> WATCH_KINDS = Arrays.asList("ischager", "islowbat", "pushfencing", "sosmsg", "isdetached");

    static void register(StandInServer s) {
        s.on("updatepushnotificationforgetui", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            account.add("pushclientid", req.get("user_id"));
            account.addProperty("pushon", req.get("status").getAsInt() == 1);
            return ok();
        });
        s.on("userread", req -> read(s, req, USER_KINDS));
        s.on("terminalread", req -> read(s, req, WATCH_KINDS));
        s.on("messagereceived", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (s.tie(str(account, "userid"), str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonObject received = new JsonObject();
            received.add("userid", account.get("userid"));
            received.add("type", req.get("type"));
            received.addProperty("time", StandInServer.now());
            s.list(str(req, "terminalid"), "received").add(received);
            return ok();
        });
        s.on("userheart", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            account.addProperty("lastheart", StandInServer.now());
            return ok();
        });
        s.on("getadpushdata", req -> {
            if (s.account(req) == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            for (JsonObject ad : s.list("", "ads")) {
                if (str(ad, "id").equals(str(req, "pushadid"))) {
                    return ok(ad);
                }
            }
            return fail(NO_SUCH_AD, "no such advert");
        });

        s.on("admin_notice", req -> {
            String terminalid = str(req, "terminalid");
            String kind = str(req, "kind");
            if (s.watch(terminalid) == null || !USER_KINDS.contains(kind) && !WATCH_KINDS.contains(kind)) {
                return fail(NO_SUCH_WATCH, "no such watch or kind");
            }
            JsonObject item = req.has("item") ? req.getAsJsonObject("item") : new JsonObject();
            if (!item.has("time")) {
                item.addProperty("time", StandInServer.now());
            }
            JsonObject named = req.has("username") ? s.accounts.get(str(req, "username")) : null;
            for (JsonObject tie : s.userTerminals.values()) {
                if (terminalid.equals(str(tie, "terminalid")) && (named == null || str(named, "userid").equals(str(tie, "userid")))) {
                    notice(s, str(tie, "userid"), terminalid, kind, item);
                }
            }
            return ok();
        });
        s.on("admin_ad", req -> {
            JsonObject ad = req.deepCopy();
            ad.remove("cmd");
            ad.addProperty("id", s.newId());
            ad.addProperty("time", StandInServer.now());
            s.list("", "ads").add(ad);
            JsonObject message = new JsonObject();
            message.addProperty("adType", "1");
            message.add("pushAdId", ad.get("id"));
            push(message.toString());
            return ok(ad);
        });
        s.on("admin_push", req -> push(str(req, "payload")) ? ok() : fail(NOT_PUSHED, "push is off or the app is not here"));
    }

    /** Adds a pending notice for the account and watch, and tells the app how many are waiting. */
    static void notice(StandInServer s, String userid, String terminalid, String kind, JsonObject item) {
        JsonObject notice = new JsonObject();
        notice.addProperty("kind", kind);
        notice.add("item", item);
        s.list(terminalid, "notices/" + userid).add(notice);
        JsonObject message = new JsonObject();
        message.addProperty("count", s.list(terminalid, "notices/" + userid).size());
        push(message.toString());
    }

    /** A notice item about the watch: its imei, now. */
    static JsonObject item(JsonObject watch) {
        JsonObject item = new JsonObject();
        item.add("imei", watch.get("imei"));
        item.addProperty("time", StandInServer.now());
        return item;
    }

    /** Adds usercount and terminalcount for the account and watch to a getpushnotification entry. */
    static void counts(StandInServer s, String userid, String terminalid, JsonObject count) {
        int user = 0, watch = 0;
        for (JsonObject notice : s.list(terminalid, "notices/" + userid)) {
            if (USER_KINDS.contains(str(notice, "kind"))) user++;
            else watch++;
        }
        for (JsonObject ask : s.list(terminalid, "authphone")) {
            if (!sent(ask, userid)) user++;
        }
        count.addProperty("usercount", user);
        count.addProperty("terminalcount", watch);
    }

    /** The account's pending notices of the kinds, each handed out once; user reads add follow requests. */
    private static JsonObject read(StandInServer s, JsonObject req, List<String> kinds) {
        JsonObject account = s.account(req);
        if (account == null) {
            return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
        }
        String userid = str(account, "userid");
        String terminalid = str(req, "terminalid");
        JsonObject tie = s.tie(userid, terminalid);
        if (tie == null) {
            return fail(NO_SUCH_WATCH, "no such watch");
        }
        JsonObject result = new JsonObject();
        result.addProperty("terminalid", terminalid);
        for (String kind : kinds) {
            result.add(kind, new JsonArray());
        }
        List<JsonObject> notices = s.list(terminalid, "notices/" + userid);
        synchronized (notices) {
            for (JsonObject notice : new ArrayList<>(notices)) {
                if (kinds.contains(str(notice, "kind"))) {
                    result.getAsJsonArray(str(notice, "kind")).add(notice.get("item"));
                    notices.remove(notice);
                }
            }
        }
        if (kinds == USER_KINDS) {
            JsonArray authphone = new JsonArray();
            for (JsonObject ask : s.list(terminalid, "authphone")) {
                if (!sent(ask, userid)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("version", !ask.has("ispass"));
                    item.add("imei", s.watch(terminalid).get("imei"));
                    item.addProperty("time", ask.has("time") ? str(ask, "time") : StandInServer.now());
                    item.add("logid", ask.get("logid"));
                    item.add("phone", ask.get("phone"));
                    authphone.add(item);
                    ask.getAsJsonArray("pushed").add(userid);
                }
            }
            result.add("authphone", authphone);
        } else {
            JsonObject info = tie.getAsJsonObject("info");
            result.add("userterminalname", info.get("name"));
        }
        return ok(result);
    }

    private static synchronized boolean sent(JsonObject ask, String userid) {
        if (!ask.has("pushed")) {
            ask.add("pushed", new JsonArray());
        }
        return ask.getAsJsonArray("pushed").contains(new JsonPrimitive(userid));
    }

    /** Hands a transparent message to the Getui stand-in of this process; false when none takes it. */
    static boolean push(String payload) {
        try {
            return com.igexin.sdk.PushManager.transmit(payload.getBytes(StandardCharsets.UTF_8));
        } catch (LinkageError | RuntimeException e) {
            return false;
        }
    }
}
