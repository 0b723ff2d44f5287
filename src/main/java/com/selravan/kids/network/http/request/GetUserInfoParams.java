/*
 * Request parameters for the getuserinfo command at version 1.0, holding the user id and key.
 * getResponsePojo tells the caller to read the reply as GetUserInfoResult.
 */
package com.selravan.kids.network.http.request;

import com.selravan.kids.network.http.response.GetUserInfoResult;

import java.lang.reflect.Type;

public class GetUserInfoParams extends BasicParams{
	public String userid;
	public String userkey;
	/**
	 * Fixed channel tag shared by every instance; only userid and userkey come from the
	 * constructor.
	 */
	public String syschannel = "西瓜皮-小菲守护";
	private static final String CMD = "getuserinfo";
	private static final String VERSION = "1.0";

	public GetUserInfoParams(String userid,String userkey) {
		this.userid =userid;
		this.userkey = userkey;
	}
	@Override
	public Type getResponsePojo() {
		return GetUserInfoResult.class;
	}
	@Override
	public String getCmd() {
		return CMD;
	}
	@Override
	public String getVersion() {
		return VERSION;
	}
}
