/*
 * Sends "terminalread" for a user and terminal and maps the reply to TerminalReadResult.
 * UserReadParams has the same fields but sends "userread" and expects UserReadResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.TerminalReadResult;

import java.lang.reflect.Type;

public class TerminalReadParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public TerminalReadParams(String userkey, String userid, String terminalid) {
		super("terminalread");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return TerminalReadResult.class;
	}
}
