/*
 * Carries an "updatesilence" request where silenceid, last in the constructor, names the period.
 * Begintime, endtime, isopen and week carry the values SaveSilenceParams would send, and
 * DeleteSilenceParams takes the same silenceid.
 */
package com.selravan.kids.network.socket.request;

public class UpdateSilenceParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String begintime;
	private String endtime;
	private int isopen;
	private int week;
	private String silenceid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public UpdateSilenceParams(String userkey, String userid, String terminalid, String begintime, String endtime, int isopen, int week, String silenceid) {
		super("updatesilence");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.begintime = begintime;
		this.endtime = endtime;
		this.isopen = isopen;
		this.week = week;
		this.silenceid = silenceid;
	}
}
