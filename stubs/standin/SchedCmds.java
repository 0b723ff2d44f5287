/*
 * Stand-in platform server: the watch's schedules and zones, each a list kept per watch (at most
 * five entries) and answered from what was saved: alarms, quiet times (silence), leave alerts
 * (detach notices) and fences. Every list has its query, save, update and delete cmd; an update
 * changes only the fields it sends, and a fence is deleted by its relationId.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.array;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class SchedCmds {
    static final int NO_SUCH_WATCH = 1;
    static final int NO_SUCH_ENTRY = 2;
    static final int LIST_FULL = 5;
    static final int MAX_ENTRIES = 5;

    static void register(StandInServer s) {
        entries(s, "queryalarm", "alarm", "alarms", "alarmid", "time", "isopen", "ringid", "week", "name");
        entries(s, "querysilence", "silence", "silences", "silenceid", "begintime", "endtime", "isopen", "week");
        entries(s, "querydetachnotice", "detachnotice", "detachnotices", "detachId", "beginTime", "endTime", "isOpen", "week");
        entries(s, "queryfencinglist", "fencing", "fencings", "fencingid",
                "fencingname", "fencingdesc", "fencingtype", "fencingcode", "notice", "isopen");
    }

    /** Registers query, save<noun>, update<noun> and delete<noun> for one list of a watch. */
    private static void entries(StandInServer s, String query, String noun, String list, String idName, String... fields) {
        s.on(query, req -> {
            List<JsonObject> entries = entries(s, req, list);
            if (entries == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            synchronized (entries) {
                return ok(array(entries));
            }
        });
        s.on("save" + noun, req -> {
            List<JsonObject> entries = entries(s, req, list);
            if (entries == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            synchronized (entries) {
                if (entries.size() >= MAX_ENTRIES) {
                    return fail(LIST_FULL, "at most " + MAX_ENTRIES + " entries");
                }
                JsonObject entry = new JsonObject();
                entry.addProperty(idName, s.newId());
                entry.addProperty("relationId", str(entry, idName));
                copy(req, entry, fields);
                entries.add(entry);
                return ok(entry);
            }
        });
        s.on("update" + noun, req -> {
            List<JsonObject> entries = entries(s, req, list);
            JsonObject entry = entries == null ? null : find(entries, idName, str(req, idName));
            if (entry == null) {
                return fail(NO_SUCH_ENTRY, "no such entry");
            }
            copy(req, entry, fields);
            return ok(entry);
        });
        s.on("delete" + noun, req -> {
            JsonObject account = s.account(req);
            String key = req.has(idName) ? idName : "relationId";
            for (String terminalid : terminals(s, account, str(req, "terminalid"))) {
                List<JsonObject> entries = s.list(terminalid, list);
                JsonObject entry = find(entries, key, str(req, key));
                if (entry != null) {
                    entries.remove(entry);
                    return ok();
                }
            }
            return fail(NO_SUCH_ENTRY, "no such entry");
        });
    }

    /** The named list of the request's watch, or null unless its account is tied to that watch. */
    private static List<JsonObject> entries(StandInServer s, JsonObject req, String list) {
        return s.tie(req) != null ? s.list(str(req, "terminalid"), list) : null;
    }

    /** The watches that the account is tied to, only the given one when terminalid is sent. */
    private static List<String> terminals(StandInServer s, JsonObject account, String terminalid) {
        List<String> terminals = new ArrayList<>();
        if (account != null) {
            for (JsonObject tie : s.userTerminals.values()) {
                if (str(tie, "userid").equals(str(account, "userid")) && (terminalid == null || terminalid.equals(str(tie, "terminalid")))) {
                    terminals.add(str(tie, "terminalid"));
                }
            }
        }
        return terminals;
    }

    private static JsonObject find(List<JsonObject> entries, String key, String value) {
        synchronized (entries) {
            for (JsonObject entry : entries) {
                if (value != null && value.equals(str(entry, key))) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static void copy(JsonObject from, JsonObject into, String... fields) {
        for (String field : fields) {
            if (from.has(field)) {
                into.add(field, from.get(field));
            }
        }
    }
}
