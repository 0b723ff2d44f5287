package com.selravan.kids.bean;

/**
 * An EventBus event: a code, and the watch it is about where there is one.
 */
public class StringMessage {
    public String msg;
    public String terminalid;

    public StringMessage(String msg) {
        this.msg = msg;
    }

    public StringMessage(String msg, String terminalid) {
        this.msg = msg;
        this.terminalid = terminalid;
    }
}
