/*
 * Sends the getnewapp command with a fixed channel and reads the reply as GetNewAppResult. Its
 * channel uses the longer string, like the http requests.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.GetNewAppResult;

import java.lang.reflect.Type;

public class GetNewAppParams extends BasicParams{
	private String channel = "西瓜皮-小菲守护";

	public GetNewAppParams(int i, String text, String cid) {
		super("getnewapp");
	}
	@Override
	public Type getResponsePojo(){
		return GetNewAppResult.class;
	}
}
