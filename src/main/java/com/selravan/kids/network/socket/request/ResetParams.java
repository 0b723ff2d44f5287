/*
 * Carries a "resetterminal" request for the given user and terminal. ResetWatchParams has the same
 * fields but sends "resetwatch", so the two are not interchangeable.
 */
package com.selravan.kids.network.socket.request;

public class ResetParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public ResetParams(String userkey, String userid, String terminalid) {
		super("resetterminal");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}
}
