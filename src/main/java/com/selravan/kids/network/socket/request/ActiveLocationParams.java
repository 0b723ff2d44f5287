package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LocationResult;

import java.lang.reflect.Type;

/**
 * Asks the watch to report its position now; the reply carries the server time of the request.
 */
public class ActiveLocationParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;

	public ActiveLocationParams(String userkey, String userid, String terminalid) {
		super("activelocation");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return LocationResult.class;
	}
}
