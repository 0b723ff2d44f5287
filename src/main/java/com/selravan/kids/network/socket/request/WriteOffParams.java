/*
 * Builds the payload for the resetuserhandler command from a user id and user key.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.base.BaseParams;

public class WriteOffParams extends BaseParams {
	private String cmd = "resetuserhandler";
	/**
	 * The constructor overwrites both initializers, so they only matter if a field were read
	 * before it ran.
	 */
	private String userid = "";
	private String userkey = "";

	public WriteOffParams(String userid, String userkey) {
		super();
		this.userid = userid;
		this.userkey = userkey;

	} 

}
