/*
 * Queries the current heart-rate monitoring mode with heartratemodequery. Unlike heartrateactive
 * it sends only the user key and terminal id, with no user id, and reads the reply as
 * HeartRateModeQueryResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.HeartRateModeQueryResult;

import java.lang.reflect.Type;

public class HeartRateModeQueryParams extends BasicParams{
	/**
	 * 查询当前心率监测模式
	 * 请求    {"cmd" : “heartratemodequery”, "userkey" : userkey, "terminalid": terminalid}
	 */
	private String userkey;
	private String terminalid;
	private String channel = "小菲守护";

	public HeartRateModeQueryParams(String userkey, String terminalid) {
		super("heartratemodequery");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}
	
	@Override
	public Type getResponsePojo(){
		return HeartRateModeQueryResult.class;
	}

}
