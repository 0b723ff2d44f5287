/*
 * Sends "locus" for one terminal between starttime and endtime plus an int findstyle, and maps the
 * reply to LocusResult. The times are strings stored without any format check here, and the class
 * has no channel field.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LocusResult;

import java.lang.reflect.Type;

public class LocusParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String starttime;
	private String endtime;
	private int findstyle;

	public LocusParams(String userkey, String terminalid, String starttime, String endtime, int findstyle) {
		super("locus");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.starttime = starttime;
		this.endtime = endtime;
		this.findstyle = findstyle;
	}

	@Override
	public Type getResponsePojo() {
		return LocusResult.class;
	}
}
