/*
 * Sends "queryfencinglist" for one terminal, keyed only by the account key and terminal id, and
 * maps the reply to FencingListResult, whose result is a list of Data entries.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.FencingListResult;

import java.lang.reflect.Type;

public class FencingListParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public FencingListParams(String userkey, String terminalid) {
		super("queryfencinglist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return FencingListResult.class;
	}
}
