/*
 * Builds the payload for the updatewhitelist command, which replaces the number and name of an
 * existing contact.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.Phone;

public class UpdateWhiteListParams extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String userkey;
	private String userid;
	private String terminalid;
	private Phone phone;
	/**
	 * Identifies which existing contact the request updates; it sits beside, not inside, the
	 * nested Phone object.
	 */
	private String phoneid;

	public UpdateWhiteListParams(String userkey, String userid, String terminalid, String phonenumber, String phonename,
			String phoneid) {
		super("updatewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		// The new number and name travel nested inside a fresh Phone object, as in
		// SaveWhiteListParams.
		phone = new Phone();
		phone.phonename = phonename;
		phone.phonenumber = phonenumber;
		this.phoneid = phoneid;
	}

}
