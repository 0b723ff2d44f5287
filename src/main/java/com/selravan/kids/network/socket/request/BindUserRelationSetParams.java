/*
 * Logged-in variant of binduserrelation: the caller is identified by userid and userkey, and the
 * WeChat or QQ unnid is sent with a username, password and country.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LoginOtherResult;

import java.lang.reflect.Type;

public class BindUserRelationSetParams extends BasicParams{
	/**
	 * 绑定微信或者qq帐号(已经登陆的状态)
	 * {"cmd":"binduserrelationset","userid":"****","userkey":"****",
	 * "unnid":"****","country":"****",
	 * "username":"****","userpwd":"****"}
	 */
	private String userid;
	private String userkey;
	private String unnid;//微信或qq账号唯一标识
	private String country;//国家
	private String username;//账号(手机号)
	private String userpwd;//密码
	private String channel = "小菲守护";
	
	
	/**
	 * Unlike BindUserRelationParams there is no nickname or registtype here; only unnid identifies
	 * the third-party account.
	 */
	public BindUserRelationSetParams(String userid, String userkey,
			String unnid, String country, String username, String userpwd) {
		super("binduserrelationset");
		this.userid = userid;
		this.userkey = userkey;
		this.unnid = unnid;
		this.country = country;
		this.username = username;
		this.userpwd = userpwd;
	}

	@Override
	public Type getResponsePojo(){
		return LoginOtherResult.class;
	}
}
