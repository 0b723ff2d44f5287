/*
 * Sends forgetpass with a phone number and country; there is no reply type override, so
 * BasicResult is used.
 */
package com.selravan.kids.network.socket.request;

public class ForgetPassParams extends BasicParams{
	private String phone;
	private String country;
	private String channel = "小菲守护";

	public ForgetPassParams(String phone, String country) {
		super("forgetpass");
		this.phone = phone;
		this.country = country;
	}

}
