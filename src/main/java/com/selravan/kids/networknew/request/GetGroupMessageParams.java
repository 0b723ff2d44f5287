/*
 * Builds the request for getgroupmessage from userkey, userid and terminalid; getResponsePojo
 * tells whoever sends it to parse the reply as GetGroupMessageResult.
 */
package com.selravan.kids.networknew.request;

import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.networknew.response.GetGroupMessageResult;

import java.lang.reflect.Type;

/**
 * Asks for the family group's new messages of one watch.
 */
public class GetGroupMessageParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;

	public GetGroupMessageParams(String userkey, String userid, String terminalid) {
		super("getgroupmessage");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return GetGroupMessageResult.class;
	}
}
