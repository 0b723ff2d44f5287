/*
 * Builds the payload for the productpicpayquery command. The constructor passes that command name
 * to BasicParams and stores the user, terminal and product-pay identifiers. getResponsePojo names
 * OscardPicturesResult as the type expected back.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.OscardPicturesResult;

import java.lang.reflect.Type;

public class OscardPicturesParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String productpayid;
	/**
	 * Set at field initialization and never reassigned, so every instance carries the same channel
	 * value whatever the constructor receives.
	 */
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public OscardPicturesParams(String userkey, String userid, String terminalid, String productpayid) {
		super("productpicpayquery");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.productpayid = productpayid;
	}

	@Override
	public Type getResponsePojo() {
		return OscardPicturesResult.class;
	}
}
