/*
 * Sends "queryterminalconfig" for one terminal, keyed by the account key and terminal id with the
 * fixed channel, and maps the reply to TerminalConfigResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.TerminalConfigResult;

import java.lang.reflect.Type;

public class TerminalConfigParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public TerminalConfigParams(String userkey, String terminalid) {
		super("queryterminalconfig");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return TerminalConfigResult.class;
	}
}
