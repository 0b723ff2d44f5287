/*
 * Carries a "deletewhitelist" request that names by phoneid one white-list entry of the given
 * terminal, with the account key, user id and fixed channel.
 */
package com.selravan.kids.network.socket.request;

public class DeleteWhiteListParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String phoneid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public DeleteWhiteListParams(String userkey, String userid, String terminalid, String phoneid) {
		super("deletewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.phoneid = phoneid;
	}
}
