/*
 * Stand-in platform server: the cmds of launch, sign-in and the first load after it (see
 * StandInServer for how cmds are added).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Random;

import static standin.StandInServer.fail;
import static standin.StandInServer.newKey;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class CoreCmds {
    static final int USER_EXISTS = 2;
    static final int NO_SUCH_USER = 1;
    static final int WRONG_CODE = 6;
    /** The code the app knows as PASSWORD_WRONG. */
    static final int PASSWORD_WRONG = 304;

    private static final Random random = new Random();

    static void register(StandInServer s) {
        s.on("querychannelconfig", req -> ok(s.settings.has("channelconfig") ? s.settings.get("channelconfig") : new JsonObject()));
        s.on("getnewapp", req -> ok(s.settings.has("newapp") ? s.settings.get("newapp") : new JsonObject()));

        s.on("getvalidcode", req -> {
            if (s.accounts.containsKey(str(req, "phone"))) {
                return fail(USER_EXISTS, "user exists");
            }
            return sendCode(s, str(req, "phone"));
        });
        s.on("getvalidcodeforreset", req -> {
            if (!s.accounts.containsKey(str(req, "phone"))) {
                return fail(NO_SUCH_USER, "phone not exist");
            }
            return sendCode(s, str(req, "phone"));
        });
        s.on("register", req -> {
            String username = str(req, "username");
            if (!String.valueOf(str(req, "validcode")).equals(s.validCodes.get(username))) {
                return fail(WRONG_CODE, "wrong validation code");
            }
            if (s.accounts.containsKey(username)) {
                return fail(USER_EXISTS, "user exists");
            }
            s.validCodes.remove(username);
            JsonObject account = new JsonObject();
            account.addProperty("userid", s.newId());
            account.addProperty("username", username);
            account.addProperty("userpwd", str(req, "userpwd"));
            account.addProperty("country", str(req, "country"));
            account.addProperty("nickname", username);
            account.addProperty("videouserid", newKey());
            account.addProperty("products", "");
            s.accounts.put(username, account);
            return ok();
        });
        s.on("resetpwd", req -> {
            String username = str(req, "username");
            JsonObject account = s.accounts.get(username);
            if (account == null || !String.valueOf(str(req, "validcode")).equals(s.validCodes.get(username))) {
                return fail(WRONG_CODE, "wrong validation code");
            }
            s.validCodes.remove(username);
            account.addProperty("userpwd", str(req, "userpwd"));
            return ok();
        });
        s.on("login", req -> {
            JsonObject account = s.accounts.get(String.valueOf(str(req, "username")));
            if (account == null || !str(account, "userpwd").equals(str(req, "userpwd"))) {
                return fail(PASSWORD_WRONG, "wrong user name or password");
            }
            String userkey = newKey();
            s.sessions.put(userkey, account);
            JsonObject result = new JsonObject();
            for (String name : new String[]{"userid", "username", "nickname", "products", "videouserid"}) {
                result.add(name, account.get(name));
            }
            result.addProperty("userkey", userkey);
            return ok(result);
        });

        s.on("terminallist", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonArray list = new JsonArray();
            for (JsonObject tie : s.userTerminals.values()) {
                if (str(tie, "userid").equals(str(account, "userid"))) {
                    JsonObject terminal = new JsonObject();
                    terminal.add("terminalid", tie.get("terminalid"));
                    terminal.add("userterminalid", tie.get("userterminalid"));
                    terminal.add("isowner", tie.get("isowner"));
                    terminal.add("videouserid", account.get("videouserid"));
                    // The watch's own call account, where the watch reported one.
                    terminal.add("videoterminalid", s.watch(str(tie, "terminalid")).getAsJsonObject("data").get("videoterminalid"));
                    terminal.add("groupInfos", ChatCmds.groupInfos(s, str(tie, "terminalid")));
                    list.add(terminal);
                }
            }
            return ok(list);
        });
        // One info entry per userterminalid of the comma-separated list, in its order.
        s.on("queryuserterminainfolist", req -> {
            if (s.account(req) == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonArray list = new JsonArray();
            for (String id : String.valueOf(str(req, "userterminalid")).split(",")) {
                JsonObject tie = s.userTerminals.get(id);
                if (tie == null) {
                    return fail(NO_SUCH_USER, "no such watch " + id);
                }
                list.add(tie.get("info"));
            }
            return ok(list);
        });
        s.on("queryterminalconfig", req -> {
            JsonObject watch = s.watch(str(req, "terminalid"));
            if (s.account(req) == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (watch == null) {
                return fail(NO_SUCH_USER, "no such watch");
            }
            JsonObject config = watch.getAsJsonObject("config").deepCopy();
            config.add("imei", watch.get("imei"));
            return ok(config);
        });
        s.on("queryuserimagehandler", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonObject result = new JsonObject();
            for (String name : new String[]{"imageurl", "narrowimageurl", "nickname", "area", "sex", "age"}) {
                if (account.has(name)) {
                    result.add(name, account.get(name));
                }
            }
            return ok(result);
        });
        s.on("queryuserterminalimageurlhandler", req -> {
            JsonObject tie = s.userTerminals.get(String.valueOf(str(req, "userterminalid")));
            if (s.account(req) == null || tie == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonObject result = new JsonObject();
            result.add("imageurl", tie.get("imageurl"));
            result.add("narrowimageurl", tie.get("narrowimageurl"));
            return ok(result);
        });
        // The file is kept and served back at the returned urls.
        s.onHttp("uploadfilehttp", (params, body, host) -> {
            String name = s.newId() + "." + str(params, "fileextraname");
            s.files.put(name, body);
            JsonObject result = new JsonObject();
            result.addProperty("syspathurl", "http://" + host + "/files/" + name);
            result.addProperty("narrowpathurl", "http://" + host + "/files/" + name);
            return ok(result);
        });
    }

    private static JsonObject sendCode(StandInServer s, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.validCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": validation code " + code);
        return ok();
    }
}
