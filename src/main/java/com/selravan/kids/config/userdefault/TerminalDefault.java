/*
 * Keeps per-watch data in a preferences file named after the watch id, so every user who lists the
 * same watch reads the same values. Plain strings are stored as they are, while the config, the
 * fence id list and the step day list are stored as Gson JSON and parsed again on each get. Every
 * setter goes through save, so passing null clears the key and the matching getter then returns
 * null. The exception is getFencingIds, which returns a new empty list.
 */
package com.selravan.kids.config.userdefault;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.socket.response.QueryStepDayListResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.google.gson.reflect.TypeToken;

import common.utils.BufferedSharedPreferences;
import common.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * What is known about one watch (its config, position, weather, steps), shared by every user
 * who watches it, in the preferences file "terminal_<terminalid>" under the Keys.Terminal names.
 * A null value removes the key.
 */
public class TerminalDefault {

    private final String terminalid;
    /**
     * Obtained from the application by file name; every read and write for this watch goes through
     * it.
     */
    private final BufferedSharedPreferences sp;

    public TerminalDefault(String terminalid) {
        this.terminalid = terminalid;
        sp = MyApplication.getInstance().getSp("terminal_" + terminalid);
    }

    public String getTerminalid() {
        return terminalid;
    }

    /**
     * The single write path: null removes the key rather than storing anything.
     */
    private void save(String key, String value) {
        if (value != null)
            sp.saveString(key, value);
        else sp.remove(key);
    }

    public void setConfig(TerminalConfigResult.Data config) {
        // Serialized with Gson; a null config clears the stored one.
        save(Keys.Terminal.CONFIG, config == null ? null : GsonFactory.newInstance().toJson(config));
    }

    public TerminalConfigResult.Data getConfig() {
        String json = sp.getString(Keys.Terminal.CONFIG, null);
        return json == null ? null : GsonFactory.newInstance().fromJson(json, TerminalConfigResult.Data.class);
    }

    /**
     * The ids of the fences whose alarms have arrived; an empty list when none.
     */
    public List<String> getFencingIds() {
        String json = sp.getString(Keys.Terminal.FENCING_IDS, null);
        if (json == null)
            return new ArrayList<String>();
        // The anonymous TypeToken keeps the element type so Gson builds an ArrayList of String.
        // Each call returns a fresh list, so changes must be written back with setFencingIds.
        return GsonFactory.newInstance().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setFencingIds(List<String> ids) {
        save(Keys.Terminal.FENCING_IDS, ids == null ? null : GsonFactory.newInstance().toJson(ids));
    }

    public QueryStepDayListResult.Data getStepDayList() {
        // Parsed from JSON each time; null when no list has been stored.
        String json = sp.getString(Keys.Terminal.DAY_LIST, null);
        return json == null ? null : GsonFactory.newInstance().fromJson(json, QueryStepDayListResult.Data.class);
    }

    /**
     * Returned as the string given to setStepsToday, without parsing.
     */
    public String getStepsToday() {
        return sp.getString(Keys.Terminal.TODATSTEPS, null);
    }

    public void setStepDayList(QueryStepDayListResult.Data list) {
        save(Keys.Terminal.DAY_LIST, list == null ? null : GsonFactory.newInstance().toJson(list));
    }

    public void setStepsToday(String steps) {
        save(Keys.Terminal.TODATSTEPS, steps);
    }

    public void setSilenceCount(String count) {
        save(Keys.Terminal.SILENCE_COUNT, count);
    }

    public void setLat(String lat) {
        save(Keys.Terminal.LAT, lat);
    }

    /**
     * Latitude and longitude are kept as separate strings, so a reader should check both for null.
     */
    public String getLat() {
        return sp.getString(Keys.Terminal.LAT, null);
    }

    public void setLng(String lng) {
        save(Keys.Terminal.LNG, lng);
    }

    public String getLng() {
        return sp.getString(Keys.Terminal.LNG, null);
    }

    public void setCityName(String cityName) {
        save(Keys.Terminal.CITYNAME, cityName);
    }

    public String getCityName() {
        return sp.getString(Keys.Terminal.CITYNAME, null);
    }

    public void setTemp(String temp) {
        save(Keys.Terminal.TEMP, temp);
    }

    public void setHighTemp(String highTemp) {
        save(Keys.Terminal.HIGHTEMP, highTemp);
    }

    public String getHighTemp() {
        return sp.getString(Keys.Terminal.HIGHTEMP, null);
    }

    public void setLowTemp(String lowTemp) {
        save(Keys.Terminal.LOWTEMP, lowTemp);
    }

    public String getLowTemp() {
        return sp.getString(Keys.Terminal.LOWTEMP, null);
    }

    public void setWeatherType(String weatherType) {
        save(Keys.Terminal.WEATHERTYPE, weatherType);
    }

    public String getWeatherType() {
        return sp.getString(Keys.Terminal.WEATHERTYPE, null);
    }

    /**
     * Takes raw JSON and stores it untouched; parsing is left to the caller.
     */
    public void setHFForecastWeather(String json) {
        save(Keys.Terminal.HFRECENTWEATHER, json);
    }

    public String getHFForecastWeather() {
        return sp.getString(Keys.Terminal.HFRECENTWEATHER, null);
    }

    public void setHFNowWeather(String json) {
        save(Keys.Terminal.HFNOWWEATHER, json);
    }

    public String getHFNowWeather() {
        return sp.getString(Keys.Terminal.HFNOWWEATHER, null);
    }
}
