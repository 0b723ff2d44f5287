/*
 * Reads and writes the settings of one user's watch binding in a preference store picked by the
 * binding id at construction, so two instances with the same id see the same values.
 */
package com.selravan.kids.config.userdefault;

import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;

import common.utils.BufferedSharedPreferences;
import common.utils.GsonFactory;

/**
 * What one user keeps about one of their watches (name, icon, header), in the preferences file
 * "userterminal_<userterminalid>" under the Keys.UserTerminal names. A null value removes the key.
 */
public class UserTerminalDefault {

    private final String userterminalid;
    private final BufferedSharedPreferences sp;

    public UserTerminalDefault(String userterminalid) {
        this.userterminalid = userterminalid;
        // The store is fixed here and every getter and setter below goes through it, so the id
        // cannot change after construction.
        sp = MyApplication.getInstance().getSp("userterminal_" + userterminalid);
    }

    public String getUserterminalid() {
        return userterminalid;
    }

    public void setInfo(QueryUserTerminalInfoResult.Data info) {
        // The whole Data object is kept as one JSON string, so getInfo rebuilds it with Gson and
        // the class must stay readable by Gson.
        if (info != null)
            sp.saveString(Keys.UserTerminal.INFO, GsonFactory.newInstance().toJson(info));
        else sp.remove(Keys.UserTerminal.INFO);
    }

    public QueryUserTerminalInfoResult.Data getInfo() {
        String json = sp.getString(Keys.UserTerminal.INFO, null);
        return json == null ? null : GsonFactory.newInstance().fromJson(json, QueryUserTerminalInfoResult.Data.class);
    }

    public void setIconPath(String iconPath) {
        if (iconPath != null)
            sp.saveString(Keys.UserTerminal.ICON, iconPath);
        else sp.remove(Keys.UserTerminal.ICON);
    }

    public String getIconPath() {
        return sp.getString(Keys.UserTerminal.ICON, null);
    }

    public void setHeader(String header) {
        if (header != null)
            sp.saveString(Keys.UserTerminal.HEADER, header);
        else sp.remove(Keys.UserTerminal.HEADER);
    }

    public String getHeader() {
        // Returns an empty string, not null, when no header is saved, unlike getInfo and
        // getIconPath.
        return sp.getString(Keys.UserTerminal.HEADER, "");
    }
}
