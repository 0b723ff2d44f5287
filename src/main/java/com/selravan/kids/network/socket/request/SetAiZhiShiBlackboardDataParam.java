/*
 * Builds the payload for the askuserterminal command from user and terminal identifiers, an
 * integer type, a current count and a reward string. There is no getResponsePojo override here.
 */
package com.selravan.kids.network.socket.request;

/**
 * Fields are package-private rather than private, so other classes in this package can read or
 * change them after construction.
 */
public class SetAiZhiShiBlackboardDataParam extends BasicParams {
	String userid;
	String userkey;
	String terminalid;
	int type;
	int currentnum;
	String reward;
	String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public SetAiZhiShiBlackboardDataParam(String userid, String userkey, String terminalid, int type, int currentnum,String reward) {
		super("askuserterminal");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.type = type;
		this.currentnum = currentnum;
		this.reward = reward;
	}
}
