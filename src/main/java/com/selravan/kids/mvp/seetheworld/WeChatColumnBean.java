package com.selravan.kids.mvp.seetheworld;

/**
 * One column of the WeChat article list.
 */
public class WeChatColumnBean {
    private String name;

    public String getName() {
        return name;
    }
}
