/*
 * Builds the payload for updating a user terminal's image and narrow image URLs.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.base.BaseParams;

/**
 * Extends BaseParams, not BasicParams, so the command name is kept in its own cmd field instead of
 * being passed to a super constructor.
 */
public class UpdateTerminalIconUrlParams extends BaseParams {
	private String cmd = "updateuserterminalimageurlhandler";
	private String userkey;
	private String userterminalid;
	private String imageurl;
	private String narrowimageurl;

	public UpdateTerminalIconUrlParams(String userkey, String userterminalid, String imageurl,
			String narrowimageurl) {
		super();
		this.userkey = userkey;
		this.userterminalid = userterminalid;
		this.imageurl = imageurl;
		this.narrowimageurl = narrowimageurl;
	}

}
