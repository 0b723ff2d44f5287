package com.selravan.kids.bean;

/**
 * A notice from the watch shown in the chat list (fence, SOS, low battery, phone approval, ...).
 */
public class CustomData extends AbstractorMessage {
    public int type;
    public int status;
    public int isread;
    public int notice;
    /**
     * Longitude and latitude in 1e-6 degrees.
     */
    public int origilng;
    public int origilat;
    public String imei;
    public String phone;
    public String content;
    public String time;
    public String logid;
    public String fencingid;
    public String fencingName;
    public long date;
}
