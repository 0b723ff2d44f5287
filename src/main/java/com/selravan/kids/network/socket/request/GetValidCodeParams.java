/*
 * Requests a verification code through getvalidcode for a phone and country; the reset flow uses
 * getvalidcodeforreset instead.
 */
package com.selravan.kids.network.socket.request;

public class GetValidCodeParams extends BasicParams{
	private String phone;
	private String country;
	private String channel = "小菲守护";
	
	public GetValidCodeParams(String phone, String country) {
		super("getvalidcode");
		this.phone = phone;
		this.country = country;
	}

}
