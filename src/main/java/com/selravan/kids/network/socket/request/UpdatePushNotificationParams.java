/*
 * Builds the payload for the updatepushnotificationforgetui command from user identifiers and an
 * integer status.
 */
package com.selravan.kids.network.socket.request;

public class UpdatePushNotificationParams extends BasicParams {
	/**
	 * Never assigned by the constructor and has no setter, so it always keeps its initializer
	 * value.
	 */
	private String channel_id = "";
	private String channel = "\u5c0f\u83f2\u5b88\u62a4_GETUI";
	private String userkey;
	private String userid;
	/**
	 * Stored separately from userid; the constructor fills both from distinct arguments.
	 */
	private String user_id;
	private int status;

	public UpdatePushNotificationParams(String userkey, String userid, String user_id, int status) {
		super("updatepushnotificationforgetui");
		this.userkey = userkey;
		this.userid = userid;
		this.user_id = user_id;
		this.status = status;
	}
}
