/*
 * Carries a "deletealarm" request: the account key and user id, the watch's terminal id and the id
 * of the alarm to drop.
 */
package com.selravan.kids.network.socket.request;

public class DeleteAlarmParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String alarmid;
	/**
	 * The field initializer sets this, so every instance carries the same escaped literal whatever
	 * the constructor receives.
	 */
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public DeleteAlarmParams(String userkey, String userid, String terminalid, String alarmid) {
		super("deletealarm");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.alarmid = alarmid;
	}
}
