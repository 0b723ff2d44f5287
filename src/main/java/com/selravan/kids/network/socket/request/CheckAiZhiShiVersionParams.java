/*
 * Sends the askversion command with the user id and key and expects an AiZhiShiVersionResult. The
 * command string differs from the class name, so search by the string when tracing replies.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.AiZhiShiVersionResult;

import java.lang.reflect.Type;

public class CheckAiZhiShiVersionParams extends BasicParams{
	private String userid;
	private String userkey;
	private String channel = "小菲守护";
	
	
	public CheckAiZhiShiVersionParams(String userid, String userkey) {
		super("askversion");
		this.userid = userid;
		this.userkey = userkey;
	}

	@Override
	public Type getResponsePojo(){
		return AiZhiShiVersionResult.class;
	}
}
