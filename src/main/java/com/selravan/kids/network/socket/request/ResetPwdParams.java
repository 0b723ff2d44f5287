/*
 * Holds the payload for the resetpwd command, with the same fields as the register payload:
 * account name, new password, verification code, country and a fixed channel. It can be built
 * complete or empty and filled through setters, and its response type comes from BasicParams
 * because nothing here overrides it.
 */
package com.selravan.kids.network.socket.request;

public class ResetPwdParams extends BasicParams {
	private String username;
	private String userpwd;
	private String validcode;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String country;

	/**
	 * All four caller fields stay null until their setters run, so callers using this constructor
	 * must set every field before the request is sent.
	 */
	public ResetPwdParams() {
		super("resetpwd");
	}

	public ResetPwdParams(String username, String userpwd, String validcode, String country) {
		super("resetpwd");
		this.username = username;
		this.userpwd = userpwd;
		this.validcode = validcode;
		this.country = country;
	}

	public String getUsername() {
		return username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public String getValidcode() {
		return validcode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public void setValidcode(String validcode) {
		this.validcode = validcode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
