// Stand-in for the Umeng feedback SDK (not served by any registry here): one message of the conversation.
package com.umeng.fb.model;

import java.util.Date;

public class Reply {
    private final String content;
    private final Date datetime = new Date();
    boolean sent;

    Reply(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Date getDatetime() {
        return datetime;
    }
}
