/*
 * Builds the payload for the terminallist command from a user key and user id and names
 * TerminallistResult as its response type.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.TerminallistResult;

import java.lang.reflect.Type;

public class TerminalListParams extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String userkey;
	private String userid;

	/**
	 * Like QueryChatMsgParams, but here userkey comes first.
	 */
	public TerminalListParams(String userkey, String userid) {
		super("terminallist");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public Type getResponsePojo() {
		return TerminallistResult.class;
	}
}
