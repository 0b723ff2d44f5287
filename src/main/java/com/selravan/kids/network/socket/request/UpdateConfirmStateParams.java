/*
 * Carries an "updateconfirmstate" request that sends an int confirmstate for the user and
 * terminal, the same field name that AddTerminalResult.Result returns.
 */
package com.selravan.kids.network.socket.request;

public class UpdateConfirmStateParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private int confirmstate;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public UpdateConfirmStateParams(String userkey, String userid, String terminalid, int confirmstate) {
		super("updateconfirmstate");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.confirmstate = confirmstate;
	}
}
