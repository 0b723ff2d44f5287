/*
 * Holds the user id and key for the resetusertruehandler command; the command name is kept as a
 * field of this BaseParams subclass.
 */
package com.selravan.kids.network.http.request;

import com.selravan.kids.base.BaseParams;

public class WriteOffTrueParams extends BaseParams{
	private String cmd = "resetusertruehandler";
	private String userid;
	private String userkey;

	public WriteOffTrueParams(String userid,String userkey) {
		this.userid =userid;
		this.userkey = userkey;
	}

}
