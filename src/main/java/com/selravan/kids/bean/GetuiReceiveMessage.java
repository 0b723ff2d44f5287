/*
 * Push payload fields naming an advert type and its pushed id.
 */
package com.selravan.kids.bean;

public class GetuiReceiveMessage {
    public String adType;
    public String pushAdId;
}
