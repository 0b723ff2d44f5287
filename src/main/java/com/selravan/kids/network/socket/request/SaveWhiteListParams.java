/*
 * Builds the payload for the savewhitelist command, adding one contact for a user's terminal.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.Phone;

public class SaveWhiteListParams extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String userkey;
	private String userid;
	private String terminalid;
	private Phone phone;

	public SaveWhiteListParams(String userkey, String userid, String terminalid, String phonenumber, String phonename) {
		super("savewhitelist");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		// The number and name are not stored as top-level fields but wrapped in a fresh Phone
		// object, so they travel nested under phone.
		phone = new Phone();
		phone.phonename = phonename;
		phone.phonenumber = phonenumber;
	}
}
