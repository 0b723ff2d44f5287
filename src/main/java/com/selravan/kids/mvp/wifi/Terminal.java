package com.selravan.kids.mvp.wifi;

import java.io.Serializable;

/**
 * The watch whose Wi-Fi is set, as TerminalSettingActivity hands it over.
 */
public class Terminal implements Serializable {
    public int isowner;
    public String terminalid;
    public String userterminalid;
    public String videoterminalid;
    public int gender;
}
