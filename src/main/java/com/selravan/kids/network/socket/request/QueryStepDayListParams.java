package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryStepDayListResult;

import java.lang.reflect.Type;

/**
 * The steps that a watch counted on each of the last days.
 */
public class QueryStepDayListParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryStepDayListParams(String userkey, String terminalid) {
		super("querystepdaylist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryStepDayListResult.class;
	}
}
