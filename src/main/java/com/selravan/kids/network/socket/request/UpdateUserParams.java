/*
 * Builds the payload for the updateuser command, carrying the account name, the current password
 * and the new password alongside the user key and id.
 */
package com.selravan.kids.network.socket.request;

public class UpdateUserParams extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String userkey;
	private String userid;
	private String username;
	private String userpwd;
	private String newpwd;

	public UpdateUserParams(String userkey, String userid, String username, String userpwd, String newpwd) {
		super("updateuser");
		this.userkey = userkey;
		this.userid = userid;
		this.username = username;
		this.userpwd = userpwd;
		this.newpwd = newpwd;
	}

}
