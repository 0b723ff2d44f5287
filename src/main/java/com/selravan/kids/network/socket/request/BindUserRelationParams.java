/*
 * Request for binduserrelation, which links a WeChat or QQ account (given by unnid, registtype and
 * nickname) to a phone-number account given by username and password, along with country.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LoginOtherResult;

import java.lang.reflect.Type;

public class BindUserRelationParams extends BasicParams{
	/**
	 * 绑定微信或者qq帐号
	 * {"cmd":"binduserrelation","unnid":"****",
	 * "registtype":"****","nickname":"****",
	 * "country":"****","username":"****",
	 * "userpwd":"****"}
	 *
	 */
	private String nickname;//微信或QQ的昵称
	private String unnid;//微信或QQ帐号的唯一标识
	private String registtype;//微信或QQ标识
	private String country;//国家
	private String username;//账号(手机号)
	private String userpwd;//密码
	private String channel = "小菲守护";
	public BindUserRelationParams(String nickname, String unnid,
			String registtype, String country, String username,
			String userpwd) {
		super("binduserrelation");
		this.nickname = nickname;
		this.unnid = unnid;
		this.registtype = registtype;
		this.country = country;
		this.username = username;
		this.userpwd = userpwd;
	}
	
	/**
	 * The reply is parsed as LoginOtherResult, the same type used by loginother, loginotherupdate
	 * and binduserrelationset.
	 */
	@Override
	public Type getResponsePojo(){
		return LoginOtherResult.class;
	}

}
