/*
 * Third-party login through loginother, using the account's nickname, unique id and login type.
 * registtype is an int here, while the update and bind requests hold it as a String; replies come
 * back as LoginOtherResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LoginOtherResult;

import java.lang.reflect.Type;

public class LoginOtherParams extends BasicParams{
	/**
	 * {"cmd":"loginother","unnid":"****","registtype":"****","nickname":"****"}
	 */
	private String nickname;//第三方登录的别名
	private String unnid;//第三方登录的唯一标识
	private int registtype;//第三方登录的类型
	private String channel = "小菲守护";
	
	
	public LoginOtherParams(String nickname, String unnid, int registtype) {
		super("loginother");
		this.nickname = nickname;
		this.unnid = unnid;
		this.registtype = registtype;
	}
	
	@Override
	public Type getResponsePojo(){
		return LoginOtherResult.class;
	}

}
