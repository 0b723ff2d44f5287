/*
 * Sends "queryfriend" with the user id, account key, terminal id and imei, and maps the reply to
 * QueryFriendResult. Like DeleteFriendParams and UpdateFriendParams, it takes userid before
 * userkey and needs the imei.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryFriendResult;

import java.lang.reflect.Type;

public class QueryFriendParams extends BasicParams {
	private String userid;
	private String userkey;
	private String terminalid;
	private String imei;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryFriendParams(String userid, String userkey, String terminalid, String imei) {
		super("queryfriend");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.imei = imei;
	}

	@Override
	public Type getResponsePojo() {
		return QueryFriendResult.class;
	}
}
