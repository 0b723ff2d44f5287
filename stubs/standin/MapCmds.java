/*
 * Stand-in platform server: the map's cmds (the watch's position, its day track, asking the watch
 * to report now, the watch's time). Positions come only from what the watch would report, handed
 * in with {"cmd":"admin_location","terminalid":...,"data":{"googleLat":...,"googleLng":...,
 * "battery":...,"positiontype":...,"mode":...,"datetime"?}} (coordinates in millionths of a degree;
 * datetime "yyyy-MM-dd HH:mm:ss", the arrival time when left out).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class MapCmds {
    static final int NO_SUCH_WATCH = 1;

    static void register(StandInServer s) {
        s.on("admin_location", req -> {
            if (s.watch(str(req, "terminalid")) == null) {
                return fail(NO_SUCH_WATCH, "no such watch");
            }
            JsonObject report = req.getAsJsonObject("data").deepCopy();
            report.addProperty("terminalid", str(req, "terminalid"));
            if (!report.has("datetime")) {
                report.addProperty("datetime", StandInServer.now());
            }
            s.list(str(req, "terminalid"), "locations").add(report);
            return ok(report);
        });
        // The last report, with the server's time as curdatetime; an empty list when none came yet.
        s.on("location", req -> {
            JsonObject fail = check(s, req);
            if (fail != null) {
                return fail;
            }
            List<JsonObject> reports = s.list(str(req, "terminalid"), "locations");
            JsonArray result = new JsonArray();
            synchronized (reports) {
                if (!reports.isEmpty()) {
                    JsonObject last = reports.get(reports.size() - 1).deepCopy();
                    last.addProperty("curdatetime", StandInServer.now());
                    result.add(last);
                }
            }
            return ok(result);
        });
        // The reports between starttime and endtime, oldest first, dateTime in epoch seconds.
        s.on("locus", req -> {
            JsonObject fail = check(s, req);
            if (fail != null) {
                return fail;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JsonArray result = new JsonArray();
            List<JsonObject> reports = s.list(str(req, "terminalid"), "locations");
            synchronized (reports) {
                for (JsonObject report : new ArrayList<>(reports)) {
                    String datetime = str(report, "datetime");
                    if (datetime.compareTo(str(req, "starttime")) >= 0 && datetime.compareTo(str(req, "endtime")) <= 0) {
                        JsonObject point = report.deepCopy();
                        point.addProperty("dateTime", String.valueOf(format.parse(datetime).getTime() / 1000));
                        result.add(point);
                    }
                }
            }
            return ok(result);
        });
        // The watch is asked to report; the reply gives the time it was asked.
        s.on("activelocation", req -> now(s, req));
        s.on("synctime", req -> now(s, req));
    }

    private static JsonObject now(StandInServer s, JsonObject req) {
        JsonObject fail = check(s, req);
        if (fail != null) {
            return fail;
        }
        JsonObject data = new JsonObject();
        data.addProperty("terminalid", str(req, "terminalid"));
        data.addProperty("curdatetime", StandInServer.now());
        JsonArray result = new JsonArray();
        result.add(data);
        return ok(result);
    }

    /** A fail reply unless the request's account is signed in and tied to the watch. */
    private static JsonObject check(StandInServer s, JsonObject req) {
        JsonObject account = s.account(req);
        if (account == null) {
            return fail(StandInServer.NOT_SIGNED_IN, "not signed in");
        }
        return s.tie(str(account, "userid"), str(req, "terminalid")) != null ? null : fail(NO_SUCH_WATCH, "no such watch");
    }
}
