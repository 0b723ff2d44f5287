/*
 * Carries a "deletesilence" request that names by silenceid one silence period of the given
 * terminal, with the account key, user id and fixed channel.
 */
package com.selravan.kids.network.socket.request;

public class DeleteSilenceParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String silenceid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public DeleteSilenceParams(String userkey, String userid, String terminalid, String silenceid) {
		super("deletesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.silenceid = silenceid;
	}
}
