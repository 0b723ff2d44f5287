/*
 * Queries heart-rate history for one terminal with heartratequery, reading the reply as
 * HeartRateQueryResult. strdate is passed through unchanged, so its format is whatever the server
 * expects.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.HeartRateQueryResult;

import java.lang.reflect.Type;

public class HeartRateQueryParams extends BasicParams{
	/**
	 * 历史心率查询
	 * 请求  {"cmd" : “heartratequery”, "userkey" : userkey, "terminalid": terminalid, "strdate" : strdate}
	 */
	private String userkey;
	private String terminalid;
	private String strdate;
	private String channel = "小菲守护";

	public HeartRateQueryParams(String userkey, String terminalid,
			String strdate) {
		super("heartratequery");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.strdate = strdate;
	}
	
	@Override
	public Type getResponsePojo(){
		return HeartRateQueryResult.class;
	}
}
