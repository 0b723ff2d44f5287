/*
 * Carries a "shutdown" request for a user and terminal, with an optional time string chosen by
 * which constructor is called.
 */
package com.selravan.kids.network.socket.request;

public class ShutDownParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private String time;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	/**
	 * Leaves time at its default null, while the channel is still set by its initializer.
	 */
	public ShutDownParams(String userkey, String userid, String terminalid) {
		super("shutdown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	public ShutDownParams(String userkey, String userid, String terminalid, String time) {
		super("shutdown");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.time = time;
	}
}
