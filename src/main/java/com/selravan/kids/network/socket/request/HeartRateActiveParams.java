/*
 * Checks whether a watch uses the heart-rate monitoring service through heartrateactive,
 * identified by user key, user id and terminal id, and reads the reply as HeartRateActiveResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.HeartRateActiveResult;

import java.lang.reflect.Type;

public class HeartRateActiveParams extends BasicParams{
	/**
	 * 判定该手表是否使用监控心率的业务
	 * {"cmd" : “heartrateactive”, "userkey" : userkey, "userid" : userid, "terminalid": terminalid}
	 */
	private String userkey;
	private String userid;
	private String terminalid;
	private String channel = "小菲守护";


	public HeartRateActiveParams(String userkey, String userid,
			String terminalid) {
		super("heartrateactive");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}
	
	@Override
	public Type getResponsePojo(){
		return HeartRateActiveResult.class;
	}
}
