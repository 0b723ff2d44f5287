package com.selravan.kids.bean;

import android.net.Uri;

/**
 * A voice or image message between the user and the watch.
 */
public class ChatMsg extends AbstractorMessage {
    public String from;
    public String to;
    public long time;
    /**
     * The local path of the voice or image file.
     */
    public String content;
    /**
     * 0 sending, 1 failed, 2 done.
     */
    public int status;
    public int isread;
    /**
     * Voice length in seconds.
     */
    public int duration;
    public int type;
    public boolean isReceived;
    public Uri headUri;
    public Uri picPath;
}
