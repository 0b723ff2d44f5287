/*
 * Carries a "deletedetachnotice" request. The detachId names one detach notice of the given
 * terminal to remove, sent with the account key, user id and fixed channel.
 */
package com.selravan.kids.network.socket.request;

public class DeleteDetachNoticeParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String detachId;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public DeleteDetachNoticeParams(String userkey, String userid, String terminalid, String detachId) {
		super("deletedetachnotice");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.detachId = detachId;
	}
}
