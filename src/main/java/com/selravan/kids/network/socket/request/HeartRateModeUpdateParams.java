/*
 * Sets the heart-rate monitoring mode with heartratemodeupdate, sending start and end times, the
 * mode and an on/off flag, all as strings. There is no getResponsePojo override, so the reply is
 * read as BasicResult.
 */
package com.selravan.kids.network.socket.request;

public class HeartRateModeUpdateParams extends BasicParams{
	/**
	 * 请求心率监测模式
	 *{"cmd" : “heartratemodeupdate”, "userkey" : userkey, "terminalid": terminalid, "btime" : btime,
	 "etime" : etime, "mode" : mode,"heartrateopen" : heartrateopen}
	 */
	private String userkey;
	private String terminalid;
	private String btime;
	private String etime;
	private String mode;
	private String heartrateopen;
	private String channel = "小菲守护";


	public HeartRateModeUpdateParams(String userkey, String terminalid,
			String btime, String etime, String mode, String heartrateopen) {
		super("heartratemodeupdate");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.btime = btime;
		this.etime = etime;
		this.mode = mode;
		this.heartrateopen = heartrateopen;
	}
}
