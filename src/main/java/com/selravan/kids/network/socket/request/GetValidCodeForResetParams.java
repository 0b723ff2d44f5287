/*
 * Requests a verification code for a password reset through getvalidcodeforreset, with phone and
 * country; the reply type stays BasicResult.
 */
package com.selravan.kids.network.socket.request;

public class GetValidCodeForResetParams extends BasicParams{
	private String phone;
	private String country;
	private String channel = "小菲守护";
	public GetValidCodeForResetParams(String phone, String country) {
		super("getvalidcodeforreset");
		this.phone = phone;
		this.country = country;
	}
}
