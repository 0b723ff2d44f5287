/*
 * Request for changeterminalowner, naming the device by terminalid and imei and a target username,
 * and sent with the caller's user key and id.
 */
package com.selravan.kids.network.socket.request;

public class ChangeTerminalOwnerParams extends BasicParams{
	private String imei;
	private String username;
	private String userkey;
	private String userid;
	private String terminalid;
	public String careuserid;
	public String careuserkey;

	private String channel = "小菲守护";
	public ChangeTerminalOwnerParams(String userkey, String userid,
			String terminalid, String imei, String username) {
		super("changeterminalowner");
		this.imei = imei;
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}

	/**
	 * This second form also fills the public careuserid and careuserkey; the first leaves them
	 * null, though they can still be assigned directly afterwards.
	 */
	public ChangeTerminalOwnerParams(String userkey, String userid,
			String terminalid, String imei, String username,String careuserid,String careuserkey) {
		super("changeterminalowner");
		this.imei = imei;
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.careuserid = careuserid;
		this.careuserkey = careuserkey;
	}

}
