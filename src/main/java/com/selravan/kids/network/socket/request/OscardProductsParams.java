/*
 * Builds the payload for the productpayquery command from a user key, user id and terminal id, and
 * declares OscardProductsResult as its response type.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.OscardProductsResult;

import java.lang.reflect.Type;

public class OscardProductsParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	/**
	 * This channel value is fixed at construction and has no setter.
	 */
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public OscardProductsParams(String userkey, String userid, String terminalid) {
		super("productpayquery");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return OscardProductsResult.class;
	}
}
