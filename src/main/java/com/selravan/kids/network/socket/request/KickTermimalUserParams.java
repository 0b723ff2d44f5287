/*
 * Request for kickterminaluser, naming a username and a terminal id, sent with the caller's user
 * key and id.
 */
package com.selravan.kids.network.socket.request;

public class KickTermimalUserParams extends BasicParams{
	private String username;
	private String userkey;
	private String userid;
	private String terminalid;
	private String channel = "小菲守护";
	
	public String careuserid;
	public String careuserkey;
	
	public KickTermimalUserParams(String username, String userkey,
			String userid, String terminalid) {
		super("kickterminaluser");
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
	}


	/**
	 * This form also sets careuserid and careuserkey; the four-argument form leaves these public
	 * fields null.
	 */
	public KickTermimalUserParams(String username, String userkey,
			String userid, String terminalid,String careuserid,String careuserkey) {
		super("kickterminaluser");
		this.username = username;
		this.userkey = userkey;
		this.userid = userid;
		this.terminalid = terminalid;
		this.careuserid = careuserid;
		this.careuserkey = careuserkey;
	}

}
