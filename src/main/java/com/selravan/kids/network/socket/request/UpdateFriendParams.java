/*
 * Carries an "updatefriend" request that sends a relation for the friend named by friendid. Like
 * the other friend requests, it takes userid before userkey and needs the watch imei.
 */
package com.selravan.kids.network.socket.request;

public class UpdateFriendParams extends BasicParams {
	private String userid;
	private String userkey;
	private String terminalid;
	private String imei;
	private String friendid;
	private String relation;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public UpdateFriendParams(String userid, String userkey, String terminalid, String imei, String friendid, String relation) {
		super("updatefriend");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.imei = imei;
		this.friendid = friendid;
		this.relation = relation;
	}
}
