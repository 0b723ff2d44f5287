/*
 * Carries a "savedetachnotice" request with a beginTime to endTime window, an isOpen flag and an
 * int week. Its field names are camel case, unlike the lower-case begintime and isopen in
 * SaveSilenceParams.
 */
package com.selravan.kids.network.socket.request;

public class SaveDetachNoticeParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String beginTime;
	private String endTime;
	private int isOpen;
	private int week;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public SaveDetachNoticeParams(String userkey, String userid, String terminalid, String beginTime, String endTime, int isOpen, int week) {
		super("savedetachnotice");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.isOpen = isOpen;
		this.week = week;
	}
}
