/*
 * Carries a "getchatimagemsg" request for the given terminal, with a username beside the account
 * key and user id. It overrides no method, so its reply type is whatever BasicParams gives.
 */
package com.selravan.kids.network.socket.request;

public class GetChatImageMsgParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String username;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public GetChatImageMsgParams(String userkey, String userid, String terminalid, String username) {
		super("getchatimagemsg");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.username = username;
	}
}
