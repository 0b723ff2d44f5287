/*
 * Password login: sends login with username, password and country, and reads the reply as
 * LoginResult instead of the BasicResult default.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.LoginResult;

import java.lang.reflect.Type;

public class LoginParams extends BasicParams{
	private String username;
	private String userpwd;
	private String country;
	private String channel = "小菲守护";
	public LoginParams(String username, String userpwd, String country) {
		super("login");
		this.username = username;
		this.userpwd = userpwd;
		this.country = country;
		
	}
	@Override
	public Type getResponsePojo() {
		return LoginResult.class;
	}

	
}
