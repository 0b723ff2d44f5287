/*
 * Holds the payload for the register command: account name, password, verification code and
 * country, plus a fixed channel value. The object can be built all at once or empty and then
 * filled through setters. No getResponsePojo override is present, so the response type is whatever
 * BasicParams supplies.
 */
package com.selravan.kids.network.socket.request;

public class RegisterParams extends BasicParams {
	private String username;
	private String userpwd;
	private String validcode;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String country;

	/**
	 * Leaves username, userpwd, validcode and country null until the matching setters are called;
	 * only the command name and channel are set.
	 */
	public RegisterParams() {
		super("register");
	}

	public RegisterParams(String username, String userpwd, String validcode, String country) {
		super("register");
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
