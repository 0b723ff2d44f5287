/*
 * Stand-in server cmds for weather, steps and the watch's Wi-Fi (see StandInServer).
 * What a weather service or a watch would report is handed in:
 *   {"cmd":"admin_weather","city":"Beijing","weather":{"basic":{"city":"Beijing"},"daily_forecast":[...]}}
 *   {"cmd":"admin_watch","terminalid":...,"data":{"steps":{"2026-12-17":5230,...}}}
 *   {"cmd":"admin_watch","terminalid":...,"data":{"poweroff":true}}   (the watch is off)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.str;

class RestCmds {
    static final int NO_DATA = 1;

    static void register(StandInServer s) {
        s.on("admin_weather", req -> {
            s.settings.add("weather/" + str(req, "city"), req.get("weather"));
            return ok();
        });
        // Answers a city's weather (or its district's) as the weather service does: an object whose
        // last key holds the list of places found.
        s.on("getheweatherbycity", req -> {
            JsonElement weather = s.settings.get("weather/" + str(req, "city"));
            if (weather == null) {
                weather = s.settings.get("weather/" + str(req, "citytwo"));
            }
            if (weather == null) {
                return fail(NO_DATA, "no weather for " + str(req, "city"));
            }
            JsonArray places = new JsonArray();
            places.add(weather);
            JsonObject reply = new JsonObject();
            reply.add("weather", places);
            return reply;
        });
        s.on("querystepdaylist", req -> {
            JsonObject watch = memberWatch(s, req);
            if (watch == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not a member");
            }
            JsonArray list = new JsonArray();
            JsonObject steps = watch.getAsJsonObject("data").getAsJsonObject("steps");
            if (steps != null) {
                Map<String, JsonElement> days = new TreeMap<>();
                for (Map.Entry<String, JsonElement> day : steps.entrySet()) {
                    days.put(day.getKey(), day.getValue());
                }
                for (Map.Entry<String, JsonElement> day : days.entrySet()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("date", day.getKey());
                    entry.add("steps", day.getValue());
                    list.add(entry);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return ok(result);
        });
        // The watch's answers come one after another on the same connection: 13 while the watch is
        // at work, then 0 once it joined the network, or 10 at once when it is off.
        s.on("setwifiinfo", req -> {
            JsonObject watch = memberWatch(s, req);
            if (watch == null) {
                return fail(StandInServer.NOT_SIGNED_IN, "not a member");
            }
            JsonObject data = watch.getAsJsonObject("data");
            JsonArray frames = new JsonArray();
            if (data.has("poweroff") && data.get("poweroff").getAsBoolean()) {
                frames.add(state(10));
            } else {
                JsonObject wifi = new JsonObject();
                wifi.add("name", req.get("wifiname"));
                wifi.add("password", req.get("wifipwd"));
                data.add("wifi", wifi);
                frames.add(state(13));
                frames.add(state(0));
            }
            JsonObject reply = new JsonObject();
            reply.add("frames", frames);
            return reply;
        });
    }

    private static JsonObject state(int state) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        return ok(result);
    }

    /** The request's watch when the signed-in account is one of its members, else null. */
    private static JsonObject memberWatch(StandInServer s, JsonObject req) {
        return s.tie(req) == null ? null : s.watch(str(req, "terminalid"));
    }
}
