/*
 * Stand-in platform server: the cmds of adding and managing a watch (see StandInServer for how cmds
 * are added). A watch's members are the accounts tied to it (userTerminals), one of them its owner;
 * its white list and friends are lists; its settings are kept in its config. What the commands to
 * the watch itself ask (shut down, restart, ring) is recorded in its "data" as "lastcmd". The texts
 * the carrier sends the watch are handed in as the watch reports them:
 * {"cmd":"admin_billsms","imei"|"terminalid":...,"content":...}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.NOT_SIGNED_IN;
import static standin.StandInServer.array;
import static standin.StandInServer.fail;
import static standin.StandInServer.newKey;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class WatchCmds {
    static final int NO_SUCH_WATCH = 1;
    static final int NOT_OWNER = 7;
    /** The app's code for a watch that this account has already added. */
    static final int ADDED_ALREADY = 5;
    /** The app's code for a watch that is off. */
    static final int POWER_OFF = 10;
    private static final String[] INFO = {"name", "relation", "birthday", "grade", "mobile", "mobile2", "areacode", "areacode2"};
    private static final String[] INFO_INTS = {"gender", "height", "weight", "mobiletype"};

    static void register(StandInServer s) {
        s.on("addterminal", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(NOT_SIGNED_IN, "not signed in");
            }
            String code = isEmpty(str(req, "cid")) ? str(req, "imei") : str(req, "cid");
            JsonObject request = new JsonObject();
            request.addProperty("imei", code);
            JsonObject watch = s.findWatch(request);
            if (watch == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            String terminalid = str(watch, "terminalid");
            List<JsonObject> members = members(s, terminalid);
            for (JsonObject member : members) {
                if (str(member, "userid").equals(str(account, "userid"))) {
                    return fail(ADDED_ALREADY, "added already");
                }
            }
            JsonObject config = watch.getAsJsonObject("config");
            JsonObject result = new JsonObject();
            result.addProperty("gps", integer(config, "gps"));
            result.addProperty("relatives", integer(config, "relatives"));
            JsonObject owner = owner(s, terminalid);
            if (owner != null && integer(config, "confirmstate") != 1) {
                result.addProperty("confirmstate", 0);
                result.add("ownerphone", accountOf(s, owner).get("username"));
                return ok(result);
            }
            JsonObject info = new JsonObject();
            copyInfo(req, info);
            info.addProperty("name", String.valueOf(str(req, "terminalname")));
            JsonObject tie = new JsonObject();
            tie.addProperty("userterminalid", newKey());
            tie.add("userid", account.get("userid"));
            tie.addProperty("terminalid", terminalid);
            tie.addProperty("isowner", owner == null ? 1 : 0);
            tie.add("info", info);
            s.userTerminals.put(str(tie, "userterminalid"), tie);
            result.addProperty("confirmstate", 1);
            result.add("isOwner", tie.get("isowner"));
            result.addProperty("terminalid", terminalid);
            result.add("userterminalid", tie.get("userterminalid"));
            return ok(result);
        });
        s.on("updateuserterminalinfo", req -> {
            JsonObject tie = s.userTerminals.get(String.valueOf(str(req, "userterminalid")));
            if (s.account(req) == null || tie == null) {
                return fail(NOT_SIGNED_IN, "not signed in");
            }
            copyInfo(req, tie.getAsJsonObject("info"));
            return ok();
        });
        s.on("updateuserterminalimageurlhandler", req -> {
            JsonObject tie = s.userTerminals.get(String.valueOf(str(req, "userterminalid")));
            if (s.account(req) == null || tie == null) {
                return fail(NOT_SIGNED_IN, "not signed in");
            }
            tie.add("imageurl", req.get("imageurl"));
            tie.add("narrowimageurl", req.get("narrowimageurl"));
            return ok();
        });

        // the watch's family: members, white list, friends
        s.on("querywatcherlist", req -> {
            if (s.tie(req) == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            JsonArray list = new JsonArray();
            for (JsonObject tie : members(s, str(req, "terminalid"))) {
                JsonObject account = accountOf(s, tie);
                JsonObject phone = new JsonObject();
                phone.add("phonename", tie.getAsJsonObject("info").get("relation"));
                phone.add("phonenumber", account.get("username"));
                JsonObject watcher = new JsonObject();
                watcher.add("phone", phone);
                watcher.add("isowner", tie.get("isowner"));
                watcher.add("username", account.get("username"));
                watcher.add("careuserid", tie.get("userid"));
                watcher.add("careuserkey", tie.get("userterminalid"));
                list.add(watcher);
            }
            return ok(list);
        });
        s.on("updateconfirmstate", req -> owned(s, req, watch -> {
            watch.getAsJsonObject("config").add("confirmstate", req.get("confirmstate"));
            return ok();
        }));
        s.on("kickterminaluser", req -> owned(s, req, watch -> {
            JsonObject tie = s.tie(str(req, "careuserid"), str(req, "terminalid"));
            if (tie == null || tie.get("isowner").getAsInt() == 1) {
                return fail(NO_SUCH_WATCH, "no such member");
            }
            s.userTerminals.remove(str(tie, "userterminalid"));
            return ok();
        }));
        s.on("changeterminalowner", req -> owned(s, req, watch -> {
            JsonObject next = s.tie(str(req, "careuserid"), str(req, "terminalid"));
            if (next == null) {
                return fail(NO_SUCH_WATCH, "no such member");
            }
            s.tie(req).addProperty("isowner", 0);
            next.addProperty("isowner", 1);
            PushCmds.notice(s, str(next, "userid"), str(watch, "terminalid"), "ownerchange", PushCmds.item(watch));
            return ok();
        }));
        s.on("updateuserterminalinfo2", req -> {
            JsonObject self = s.tie(req);
            JsonObject tie = s.tie(str(req, "careuserid"), str(req, "terminalid"));
            if (self == null || tie == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            if (self != tie && self.get("isowner").getAsInt() != 1) {
                return fail(NOT_OWNER, "not the owner");
            }
            tie.getAsJsonObject("info").add("relation", req.get("relation"));
            return ok();
        });
        s.on("querywhitelist", req -> s.tie(req) == null ? fail(NOT_SIGNED_IN, "not a member")
                : ok(array(s.list(str(req, "terminalid"), "whitelist"))));
        s.on("savewhitelist", req -> owned(s, req, watch -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("phoneid", s.newId());
            entry.add("phone", req.get("phone"));
            s.list(str(req, "terminalid"), "whitelist").add(entry);
            return ok();
        }));
        s.on("updatewhitelist", req -> owned(s, req, watch -> {
            JsonObject entry = find(s.list(str(req, "terminalid"), "whitelist"), "phoneid", str(req, "phoneid"));
            if (entry == null) {
                return fail(NO_SUCH_WATCH, "no such number");
            }
            entry.add("phone", req.get("phone"));
            return ok();
        }));
        s.on("deletewhitelist", req -> owned(s, req, watch ->
                remove(s.list(str(req, "terminalid"), "whitelist"), "phoneid", str(req, "phoneid"))));
        s.on("queryfriend", req -> {
            if (s.tie(req) == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            JsonObject result = new JsonObject();
            result.add("friends", array(s.list(str(req, "terminalid"), "friends")));
            return ok(result);
        });
        s.on("updatefriend", req -> owned(s, req, watch -> {
            JsonObject friend = find(s.list(str(req, "terminalid"), "friends"), "friendid", str(req, "friendid"));
            if (friend == null) {
                return fail(NO_SUCH_WATCH, "no such friend");
            }
            friend.add("relation", req.get("relation"));
            return ok();
        }));
        s.on("deletefriend", req -> owned(s, req, watch ->
                remove(s.list(str(req, "terminalid"), "friends"), "friendid", str(req, "friendid"))));

        // leaving and removing the watch
        s.on("deleteterminal", req -> {
            JsonObject self = s.tie(req);
            if (self == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            String terminalid = str(req, "terminalid");
            JsonObject result = ok();
            if (self.get("isowner").getAsInt() == 1 && members(s, terminalid).size() > 1) {
                result.addProperty("ownerstatus", 2);
                return result;
            }
            s.userTerminals.remove(str(self, "userterminalid"));
            if (members(s, terminalid).isEmpty()) {
                s.watches.remove(terminalid);
            }
            return result;
        });
        s.on("resetterminal", req -> owned(s, req, watch -> {
            for (JsonObject tie : members(s, str(watch, "terminalid"))) {
                s.userTerminals.remove(str(tie, "userterminalid"));
            }
            s.watches.remove(str(watch, "terminalid"));
            return ok();
        }));

        // commands to the watch and its settings
        s.on("shutdown", req -> owned(s, req, watch -> {
            JsonObject data = watch.getAsJsonObject("data");
            data.addProperty("lastcmd", req.has("time") ? "shutdown " + str(req, "time") : "shutdown");
            if (!req.has("time")) {
                data.addProperty("poweroff", true);
            }
            return ok();
        }));
        s.on("resetwatch", req -> owned(s, req, watch -> {
            watch.getAsJsonObject("data").addProperty("lastcmd", "restart");
            watch.getAsJsonObject("data").addProperty("poweroff", false);
            return ok();
        }));
        s.on("searchterminal", req -> {
            JsonObject watch = s.tie(req) == null ? null : s.watch(str(req, "terminalid"));
            if (watch == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            watch.getAsJsonObject("data").addProperty("lastcmd", "search");
            return ok();
        });
        s.on("setmonitor", req -> owned(s, req, watch -> {
            JsonObject data = watch.getAsJsonObject("data");
            if (data.has("poweroff") && data.get("poweroff").getAsBoolean()) {
                return fail(POWER_OFF, "the watch is off");
            }
            data.addProperty("lastcmd", "monitor " + str(req, "username"));
            return ok();
        }));
        s.on("setworkmode", req -> owned(s, req, watch -> {
            watch.getAsJsonObject("config").add("workmode", req.get("workmode"));
            return ok();
        }));
        s.on("setvolume", req -> owned(s, req, watch -> {
            watch.getAsJsonObject("data").add("volume", req.get("volume"));
            return ok();
        }));
        // bill messages: each goes to each member once (the app keeps them)
        s.on("admin_billsms", req -> {
            JsonObject watch = s.findWatch(req);
            if (watch == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonObject sms = new JsonObject();
            sms.add("content", req.get("content"));
            sms.addProperty("time", StandInServer.now());
            s.list(str(watch, "terminalid"), "billsms").add(sms);
            return ok(sms);
        });
        s.on("querybillsms", req -> {
            JsonObject self = s.tie(req);
            if (self == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            List<JsonObject> bills = new ArrayList<>(s.list(str(req, "terminalid"), "billsms"));
            int fetched = integer(self, "billsfetched");
            self.addProperty("billsfetched", bills.size());
            return ok(array(bills.subList(fetched, bills.size())));
        });
        s.on("getvolume", req -> {
            JsonObject watch = s.tie(req) == null ? null : s.watch(str(req, "terminalid"));
            if (watch == null) {
                return fail(NOT_SIGNED_IN, "not a member");
            }
            JsonObject reply = ok();
            reply.addProperty("result", integer(watch.getAsJsonObject("data"), "volume"));
            return reply;
        });
    }

    interface WatchCmd {
        JsonObject handle(JsonObject watch);
    }

    /** Runs the cmd on the request's watch when the signed-in account is its owner. */
    private static JsonObject owned(StandInServer s, JsonObject req, WatchCmd cmd) {
        JsonObject self = s.tie(req);
        if (self == null) {
            return fail(NOT_SIGNED_IN, "not a member");
        }
        if (self.get("isowner").getAsInt() != 1) {
            return fail(NOT_OWNER, "not the owner");
        }
        return cmd.handle(s.watch(str(req, "terminalid")));
    }

    private static List<JsonObject> members(StandInServer s, String terminalid) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject tie : s.userTerminals.values()) {
            if (str(tie, "terminalid").equals(terminalid)) {
                members.add(tie);
            }
        }
        return members;
    }

    private static JsonObject owner(StandInServer s, String terminalid) {
        for (JsonObject tie : members(s, terminalid)) {
            if (tie.get("isowner").getAsInt() == 1) {
                return tie;
            }
        }
        return null;
    }

    private static JsonObject accountOf(StandInServer s, JsonObject tie) {
        for (Map.Entry<String, JsonObject> account : s.accounts.entrySet()) {
            if (str(account.getValue(), "userid").equals(str(tie, "userid"))) {
                return account.getValue();
            }
        }
        return new JsonObject();
    }

    /** The info fields the request holds; strings that are not sent are kept as "" (the app reads them all). */
    static void copyInfo(JsonObject req, JsonObject info) {
        for (String name : INFO) {
            if (req.has(name)) {
                info.add(name, req.get(name));
            } else if (!info.has(name)) {
                info.addProperty(name, "");
            }
        }
        for (String name : INFO_INTS) {
            if (req.has(name)) {
                info.add(name, req.get(name));
            }
        }
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject item : list) {
            if (String.valueOf(str(item, key)).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject remove(List<JsonObject> list, String key, String value) {
        JsonObject item = find(list, key, value);
        return item != null && list.remove(item) ? ok() : fail(NO_SUCH_WATCH, "no such entry");
    }

    private static int integer(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsInt() : 0;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
