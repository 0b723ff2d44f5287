/*
 * Request for the updateuserimagehandler command, carrying the user id and key with a full-size
 * and a narrow image URL. Every value except the fixed command name comes from the constructor.
 */
package com.selravan.kids.network.http.response;

import com.selravan.kids.base.BaseParams;

public class UpdateUserImage extends BaseParams{
	private String cmd = "updateuserimagehandler";
	private String userid;
	private String userkey;
	private String imageurl;
	private String narrowimageurl;

	public UpdateUserImage(String userid,String userkey,String imageurl,String narrowimageurl) {
		this.userid =userid;
		this.userkey = userkey;
		this.imageurl = imageurl;
		this.narrowimageurl = narrowimageurl;
	}

}
