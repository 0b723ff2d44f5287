/*
 * Request body of the setwifiinfo command: the user's key and password, the watch id, and the
 * network's name and password; its reply is read as ApplyWifiResult.
 */
package com.selravan.kids.mvp.wifi.params;

import com.selravan.kids.network.socket.request.BasicParams;
import com.selravan.kids.mvp.wifi.ApplyWifiResult;

import java.lang.reflect.Type;

public class SetWifiInfoParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String userpwd;
	private String wifiname;
	private String wifipwd;
	/**
	 * A fixed channel value sent with every request of this kind.
	 */
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public SetWifiInfoParams(String userkey, String terminalid, String userpwd, String wifiname, String wifipwd) {
		super("setwifiinfo");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.userpwd = userpwd;
		this.wifiname = wifiname;
		this.wifipwd = wifipwd;
	}

	@Override
	public Type getResponsePojo() {
		return ApplyWifiResult.class;
	}
}
