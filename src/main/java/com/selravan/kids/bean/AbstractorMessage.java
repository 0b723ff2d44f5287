package com.selravan.kids.bean;

import android.net.Uri;

/**
 * One item of the watch chat list; the list is sorted by stime.
 */
public class AbstractorMessage {
    public long stime;
    public boolean showDate;
    public String displayTime;
    public String _id;
    /**
     * The content provider table the item was read from.
     */
    public Uri uri;
}
