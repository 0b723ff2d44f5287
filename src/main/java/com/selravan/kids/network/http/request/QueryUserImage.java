package com.selravan.kids.network.http.request;

import com.selravan.kids.base.BaseParams;

/**
 * Asks for the user's image urls and profile; the reply is parsed as QueryUserImageResult.
 */
public class QueryUserImage extends BaseParams{
	private String cmd = "queryuserimagehandler";
	private String userid;
	private String userkey;

	public QueryUserImage(String userid,String userkey) {
		this.userid =userid;
		this.userkey = userkey;
	}
}
