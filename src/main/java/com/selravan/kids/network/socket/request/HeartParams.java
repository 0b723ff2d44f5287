/*
 * Carries a "heart" request holding just the account key, terminal id and fixed channel, with no
 * reply type of its own.
 */
package com.selravan.kids.network.socket.request;

public class HeartParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public HeartParams(String userkey, String terminalid) {
		super("heart");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}
}
