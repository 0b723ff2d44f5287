/*
 * Carries a "deletefencing" request that names the fence only by relationId and the account key,
 * with no terminal id.
 */
package com.selravan.kids.network.socket.request;

public class DeleteFencingParams extends BasicParams {
	private String userkey;
	private String relationId;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public DeleteFencingParams(String userkey, String relationId) {
		super("deletefencing");
		this.userkey = userkey;
		this.relationId = relationId;
	}
}
