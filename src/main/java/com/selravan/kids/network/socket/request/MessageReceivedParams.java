/*
 * Carries a "messagereceived" request for a user and terminal with an int type passed through
 * unchanged. It declares no reply type of its own.
 */
package com.selravan.kids.network.socket.request;

public class MessageReceivedParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private int type;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public MessageReceivedParams(String userkey, String userid, String terminalid, int type) {
		super("messagereceived");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.type = type;
	}
}
