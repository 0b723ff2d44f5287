/*
 * Holds one device's settings reply: imei, workmode and camera as text, and one integer for each
 * named field, from confirmstate and gps through antioff.
 */
package com.selravan.kids.network.socket.response;

public class TerminalConfigResult extends BasicResult {
    public Data result;

    public static class Data {
        public String imei;
        public String workmode;
        public String camera;
        public int confirmstate, wechat, shake, whitenum, wifi_setting, schpower;
        public int gps, heart_rate, relatives, reboot, pedometer, check_bill, monitor, search_terminal, volume, alarm,
                time_set, voice_notice, q_a, behavior_mode, make_call, url_download, antioff;
    }
}
