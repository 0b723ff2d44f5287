package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryBillSmsResult;

import java.lang.reflect.Type;

/**
 * The bill messages (the carrier's texts to the watch) that this account has not fetched yet.
 */
public class QueryBillSmsParams extends BasicParams {
	private String userkey;
	private String terminalid;

	public QueryBillSmsParams(String userkey, String terminalid) {
		super("querybillsms");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryBillSmsResult.class;
	}
}
