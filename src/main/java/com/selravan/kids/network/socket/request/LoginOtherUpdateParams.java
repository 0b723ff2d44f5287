/*
 * Sends loginotherupdate carrying a WeChat or QQ nickname, unnid and registtype together with a
 * country and phone. All are strings and are stored as given, and the reply is read as
 * LoginOtherResult, as for loginother.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LoginOtherResult;

import java.lang.reflect.Type;

public class LoginOtherUpdateParams extends BasicParams{
	/***
	 * {"cmd":"loginotherupdate","unnid":"****", "registtype":"****","nickname":"****","country":"****","phone":"****"}
	 */
	private String nickname;//微信或qq帐号昵称
	private String unnid;//微信或qq账号唯一标识
	private String registtype;//微信或qq帐号类型
	private String country;//国家
	private String phone;//账号(手机号)
	private String channel = "小菲守护";
	
	
	public LoginOtherUpdateParams(String nickname, String unnid,
			String registtype, String country, String phone) {
		super("loginotherupdate");
		this.nickname = nickname;
		this.unnid = unnid;
		this.registtype = registtype;
		this.country = country;
		this.phone = phone;
	}
	
	@Override
	public Type getResponsePojo(){
		return LoginOtherResult.class;
	}
}
