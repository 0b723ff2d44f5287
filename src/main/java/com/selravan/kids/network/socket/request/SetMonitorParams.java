/*
 * Carries a "setmonitor" request for the given user and terminal, adding a username string. Its
 * field set matches GetChatImageMsgParams, but it sends a different command.
 */
package com.selravan.kids.network.socket.request;

public class SetMonitorParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String username;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public SetMonitorParams(String userkey, String userid, String terminalid, String username) {
		super("setmonitor");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.username = username;
	}
}
