/*
 * Builds a payload for the querychannelconfig command with no caller-supplied data, only the fixed
 * channel value, and names QueryChannelConfigResult as its response type.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.QueryChannelConfigResult;

import java.lang.reflect.Type;

public class QueryChannelConfigParams extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public QueryChannelConfigParams() {
		super("querychannelconfig");
	}

	@Override
	public Type getResponsePojo() {
		return QueryChannelConfigResult.class;
	}
}
