/*
 * Reads and writes one user's stored watch list, map settings, icon address, profile and
 * other-login data in a preferences file keyed by user id. Object values go through Gson on each
 * call, so getters return new objects that do not follow later writes. getTerminal builds on
 * getTerminals by searching the parsed list.
 */
package com.selravan.kids.config.userdefault;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.http.response.GetUserInfoResult;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.google.gson.reflect.TypeToken;

import common.utils.BufferedSharedPreferences;
import common.utils.GsonFactory;

import java.util.List;

/**
 * Settings of one user, kept in the preferences file "user_<userid>" under the Keys.User names.
 * Objects are stored as their Gson JSON, and a null value removes the key.
 */
public class UserDefault {

    private final String userid;
    private final BufferedSharedPreferences sp;

    public UserDefault(String userid) {
        this.userid = userid;
        sp = MyApplication.getInstance().getSp("user_" + userid);
    }

    public String getUserid() {
        return userid;
    }

    public void setTerminals(List<TerminallistResult.Terminal> terminals) {
        // A null list removes the key, so getTerminals then returns null rather than an empty
        // list.
        if (terminals != null)
            sp.saveString(Keys.User.TERMINAL_LIST, GsonFactory.newInstance().toJson(terminals));
        else sp.remove(Keys.User.TERMINAL_LIST);
    }

    public List<TerminallistResult.Terminal> getTerminals() {
        String json = sp.getString(Keys.User.TERMINAL_LIST, null);
        if (json == null)
            return null;
        // The TypeToken keeps the element type, so the list holds Terminal objects rather than
        // Gson maps.
        return GsonFactory.newInstance().fromJson(json,
                new TypeToken<List<TerminallistResult.Terminal>>() {
                }.getType());
    }

    /**
     * The watch of the stored list with this id, or null.
     */
    public TerminallistResult.Terminal getTerminal(String terminalid) {
        // Parses the whole stored list on each call and returns the first watch whose id equals
        // the argument; returns null when the list is absent or nothing matches.
        List<TerminallistResult.Terminal> terminals = getTerminals();
        if (terminals != null) {
            for (TerminallistResult.Terminal terminal : terminals) {
                if (terminal.terminalid.equals(terminalid))
                    return terminal;
            }
        }
        return null;
    }

    public String getMapUISettings() {
        return sp.getString(Keys.User.MAP_UISETTINGS, null);
    }

    public void setMapUISettings(String settings) {
        // Stored as given, without the null branch that the other setters use.
        sp.saveString(Keys.User.MAP_UISETTINGS, settings);
    }

    public void setIconUrl(String iconUrl) {
        if (iconUrl != null)
            sp.saveString(Keys.User.ICON_URL, iconUrl);
        else sp.remove(Keys.User.ICON_URL);
    }

    public String getIconUrl() {
        return sp.getString(Keys.User.ICON_URL, null);
    }

    public void setInfo(GetUserInfoResult info) {
        if (info != null)
            sp.saveString(Keys.User.INFO, GsonFactory.newInstance().toJson(info));
        else sp.remove(Keys.User.INFO);
    }

    /**
     * Null when no info has been saved or when it was cleared by setInfo(null).
     */
    public GetUserInfoResult getInfo() {
        String json = sp.getString(Keys.User.INFO, null);
        return json == null ? null : GsonFactory.newInstance().fromJson(json, GetUserInfoResult.class);
    }

    public void setLoginOtherResult(LoginOtherResult result) {
        if (result != null)
            sp.saveString(Keys.User.OTHER_LOGIN_INFO, GsonFactory.newInstance().toJson(result));
        else sp.remove(Keys.User.OTHER_LOGIN_INFO);
    }

    public LoginOtherResult getLoginOtherResult() {
        // Same pattern as getInfo: parsed fresh from JSON on each call.
        String json = sp.getString(Keys.User.OTHER_LOGIN_INFO, null);
        return json == null ? null : GsonFactory.newInstance().fromJson(json, LoginOtherResult.class);
    }
}
