/*
 * Request for the authphone command carrying the user id and key, device imei, phone, an integer
 * pass flag and a log id, matching the keys in the JSON sample.
 */
package com.selravan.kids.network.socket.request;

public class AuthPhoneParams extends BasicParams{
	/**
	 * {"cmd":"authphone","userkey":"****","userid":"****","imei":"****","phone":"****","ispass":"1","logid":"****"}
	 */
	private String channel = "小菲守护";
	private String userkey;
	private String userid;
	private String imei;
	private String phone;
	private String logid;
	private int ispass;
	private String cid;
	private String appid;
	public AuthPhoneParams(String userkey, String userid, String phone, String imei,
			int ispass, String logid) {
		super("authphone");
		this.userkey = userkey;
		this.userid = userid;
		this.phone = phone;
		this.imei = imei;
		this.ispass = ispass;
		this.logid = logid;
	}
	/**
	 * This extended form also sets cid and appid; the shorter constructor leaves both null.
	 */
	public AuthPhoneParams(String userkey, String userid, String phone, String imei,
			int ispass, String logid,String cid,String appid) {
		super("authphone");
		this.userkey = userkey;
		this.userid = userid;
		this.phone = phone;
		this.imei = imei;
		this.ispass = ispass;
		this.logid = logid;
		this.cid = cid;
		this.appid = appid;
	}

}
