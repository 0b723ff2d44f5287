/*
 * Sends "querywatcherlist" for one terminal with the account key and fixed channel, and maps the
 * reply to QueryWatcherListResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryWatcherListResult;

import java.lang.reflect.Type;

public class QueryWatcherListParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryWatcherListParams(String userkey, String terminalid) {
		super("querywatcherlist");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryWatcherListResult.class;
	}
}
