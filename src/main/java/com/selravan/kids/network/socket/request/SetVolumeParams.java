/*
 * Carries a "setvolume" request with the int volume stored as given, without a range check here.
 * Like GetVolumeParams, it has no channel field.
 */
package com.selravan.kids.network.socket.request;

/**
 * Sets the watch's volume level.
 */
public class SetVolumeParams extends BasicParams {
	private String userkey;
	private String userid;
	private String terminalid;
	private int volume;

	public SetVolumeParams(String userkey, String userid, String terminalid, int volume) {
		super("setvolume");
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.volume = volume;
	}
}
