/*
 * Sends "getvolume" and maps the reply to GetVolumeResult. Unlike most requests in this package it
 * has no channel field, so it holds only the account key and terminal id.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.GetVolumeResult;

import java.lang.reflect.Type;

/**
 * Asks for the watch's volume level.
 */
public class GetVolumeParams extends BasicParams {
	private String userkey;
	private String terminalid;

	public GetVolumeParams(String userkey, String terminalid) {
		super("getvolume");
		this.userkey = userkey;
		this.terminalid = terminalid;
	}

	@Override
	public Type getResponsePojo() {
		return GetVolumeResult.class;
	}
}
