package com.selravan.kids.mvp.wifi;

/**
 * A Wi-Fi network for the watch to join: its name (SSID) and password.
 */
public class WifiAp {
    public String name;
    public String password;
}
