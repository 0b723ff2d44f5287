/*
 * Carries a "savealarm" request with a time, isopen flag, ringid, int week and name for one
 * terminal. It has every field of UpdateAlarmParams except alarmid, which only the update sends.
 */
package com.selravan.kids.network.socket.request;

public class SaveAlarmParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String time;
	private int isopen;
	private String ringid;
	private int week;
	private String name;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public SaveAlarmParams(String userkey, String userid, String terminalid, String time, int isopen, String ringid, int week, String name) {
		super("savealarm");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.time = time;
		this.isopen = isopen;
		this.ringid = ringid;
		this.week = week;
		this.name = name;
	}
}
