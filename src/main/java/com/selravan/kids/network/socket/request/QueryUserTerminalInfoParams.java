/*
 * Sends the "queryuserterminainfolist" command keyed by userterminalid rather than terminalid, and
 * maps the reply to QueryUserTerminalInfoResult. UpdateUserTerminalInfoParams and
 * AddTerminalResult.Result use the same userterminalid key.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;

import java.lang.reflect.Type;

public class QueryUserTerminalInfoParams extends BasicParams {
	private String userkey;
	private String userterminalid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryUserTerminalInfoParams(String userkey, String userterminalid) {
		super("queryuserterminainfolist");
		this.userkey = userkey;
		this.userterminalid = userterminalid;
	}

	@Override
	public Type getResponsePojo() {
		return QueryUserTerminalInfoResult.class;
	}
}
