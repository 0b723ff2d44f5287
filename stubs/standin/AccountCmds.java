/*
 * Stand-in platform server: the cmds of the account screens (profile, write-off) and of WeChat
 * sign-in and binding (see StandInServer for how cmds are added). A WeChat identity ("unnid") is
 * kept on the account that it signs in to: "wxtype" 3 is an account made for it with a phone
 * number (loginotherupdate), 1 a phone account that it is bound to (binduserrelation(set)).
 */
package standin;

import com.google.gson.JsonObject;

import static standin.CoreCmds.PASSWORD_WRONG;
import static standin.StandInServer.fail;
import static standin.StandInServer.newKey;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class AccountCmds {
    static final int HAS_WATCHES = 5;

    static void register(StandInServer s) {
        s.on("updateuserimagehandler", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            for (String name : new String[]{"imageurl", "narrowimageurl", "nickname", "area", "sex", "age"}) {
                if (req.has(name)) {
                    account.add(name, req.get(name));
                }
            }
            return ok();
        });
        s.on("resetusertruehandler", req -> {
            JsonObject account = s.account(req);
            if (account == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            if (hasWatches(s, account)) {
                return fail(HAS_WATCHES, "the account still has watches");
            }
            remove(s, account);
            return ok();
        });
        // Type "0" tells the app that this WeChat identity has no account yet.
        s.on("loginother", req -> {
            JsonObject account = byUnnid(s, str(req, "unnid"));
            if (account == null) {
                JsonObject result = new JsonObject();
                result.addProperty("type", "0");
                return ok(result);
            }
            return ok(signIn(s, account));
        });
        s.on("loginotherupdate", req -> {
            JsonObject account = byUnnid(s, str(req, "unnid"));
            if (account == null) {
                account = new JsonObject();
                account.addProperty("userid", s.newId());
                account.addProperty("username", "wx" + str(req, "unnid"));
                account.addProperty("nickname", str(req, "nickname"));
                account.addProperty("country", str(req, "country"));
                account.addProperty("phone", str(req, "phone"));
                account.addProperty("unnid", str(req, "unnid"));
                account.addProperty("wxtype", "3");
                account.addProperty("videouserid", newKey());
                account.addProperty("products", "");
                s.accounts.put(str(account, "username"), account);
            }
            return ok(signIn(s, account));
        });
        s.on("binduserrelation", req -> {
            JsonObject account = phoneAccount(s, req);
            if (account == null) {
                return fail(PASSWORD_WRONG, "wrong user name or password");
            }
            account.addProperty("unnid", str(req, "unnid"));
            account.addProperty("wxtype", "1");
            return ok(signIn(s, account));
        });
        // The signed-in WeChat account (without watches) moves onto the phone account.
        s.on("binduserrelationset", req -> {
            JsonObject wxAccount = s.account(req);
            if (wxAccount == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
            }
            JsonObject account = phoneAccount(s, req);
            if (account == null) {
                return fail(PASSWORD_WRONG, "wrong user name or password");
            }
            if (account != wxAccount && hasWatches(s, wxAccount)) {
                return fail(HAS_WATCHES, "the WeChat account still has watches");
            }
            if (account != wxAccount) {
                remove(s, wxAccount);
            }
            account.addProperty("unnid", str(req, "unnid"));
            account.addProperty("wxtype", "1");
            return ok(signIn(s, account));
        });
    }

    /** A new session for the account, as LoginOtherResult's result. */
    private static JsonObject signIn(StandInServer s, JsonObject account) {
        String userkey = newKey();
        s.sessions.put(userkey, account);
        JsonObject result = new JsonObject();
        for (String name : new String[]{"userid", "username", "products", "videouserid", "phone"}) {
            result.add(name, account.get(name));
        }
        result.add("type", account.get("wxtype"));
        result.addProperty("userkey", userkey);
        return result;
    }

    /** The registered phone account that username and userpwd name, or null. */
    private static JsonObject phoneAccount(StandInServer s, JsonObject req) {
        JsonObject account = s.accounts.get(String.valueOf(str(req, "username")));
        return account != null && String.valueOf(str(account, "userpwd")).equals(str(req, "userpwd")) ? account : null;
    }

    private static JsonObject byUnnid(StandInServer s, String unnid) {
        for (JsonObject account : s.accounts.values()) {
            if (unnid != null && unnid.equals(str(account, "unnid"))) {
                return account;
            }
        }
        return null;
    }

    private static boolean hasWatches(StandInServer s, JsonObject account) {
        for (JsonObject tie : s.userTerminals.values()) {
            if (str(tie, "userid").equals(str(account, "userid"))) {
                return true;
            }
        }
        return false;
    }

    private static void remove(StandInServer s, JsonObject account) {
        s.accounts.values().remove(account);
        s.sessions.values().removeIf(signedIn -> signedIn == account);
    }
}
