/*
 * Sends "querydetachnotice" and maps the reply to QueryDetachNoticeResult. Its constructor takes
 * userid first and userkey second, the reverse of most requests here, so callers must keep that
 * order.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryDetachNoticeResult;

import java.lang.reflect.Type;

public class QueryDetachNoticeParams extends BasicParams {
	private String userid;
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryDetachNoticeParams(String userid, String userkey, String terminalid) {
		super("querydetachnotice");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryDetachNoticeResult.class;
	}
}
