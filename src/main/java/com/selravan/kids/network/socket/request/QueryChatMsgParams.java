/*
 * Builds the payload for the querychatmsgnew command from user and terminal identifiers and names
 * QueryChatMsgResult as its response type.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryChatMsgResult;

import java.lang.reflect.Type;

public class QueryChatMsgParams extends BasicParams {
	private String userid;
	private String userkey;
	private String terminalid;

	/**
	 * Takes userid before userkey, the reverse of most sibling request classes, so swapped
	 * call-site arguments would be sent under the wrong names.
	 */
	public QueryChatMsgParams(String userid, String userkey, String terminalid) {
		super("querychatmsgnew");
		this.userid = userid;
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryChatMsgResult.class;
	}
}
