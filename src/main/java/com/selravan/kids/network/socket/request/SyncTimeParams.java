/*
 * Sends "synctime" and maps the reply to LocationResult, the type that LocationParams also
 * declares, so a change to LocationResult also changes how this reply is read. Like
 * GetVolumeParams, it has no channel field.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LocationResult;

import java.lang.reflect.Type;

/**
 * Asks for the watch's current time (curdatetime in the reply).
 */
public class SyncTimeParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;

	public SyncTimeParams(String userkey, String userid, String terminalid) {
		super("synctime");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return LocationResult.class;
	}
}
