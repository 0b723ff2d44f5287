/*
 * Sends getaskuserterminal for a user and a terminal with an integer type selector, and reads the
 * reply as TerminalAskDataResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.TerminalAskDataResult;

import java.lang.reflect.Type;

public class GetTerminalAskData extends BasicParams{
	private String channel = "小菲守护";
	/**
	 * These fields are package-private, not private, so other classes in this package can read or
	 * change them before sending.
	 */
	String terminalid;
	String userid;
	String userkey;
	int type;
	
	
	public GetTerminalAskData(String userid,String userkey,
			String terminalid, int type) {
		super("getaskuserterminal");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.type = type;
	}
	@Override
	public Type getResponsePojo(){
		return TerminalAskDataResult.class;
	}
}
