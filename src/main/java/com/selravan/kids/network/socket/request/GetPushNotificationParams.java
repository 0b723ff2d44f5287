/*
 * Sends "getpushnotification" with only the account key and user id and no terminal. The reply
 * maps to GetPushNotificationResult, whose terminallist holds counts for each terminal.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.GetPushNotificationResult;

import java.lang.reflect.Type;

public class GetPushNotificationParams extends BasicParams {
	private String userkey;
	private String userid;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public GetPushNotificationParams(String userkey, String userid) {
		super("getpushnotification");
		this.userkey = userkey;
		this.userid = userid;
	}

	@Override
	public Type getResponsePojo() {
		return GetPushNotificationResult.class;
	}
}
