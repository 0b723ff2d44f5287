/*
 * Builds the payload for the updateuserterminalinfo2 command, which updates the name and relation
 * a user has for a terminal. Three constructors each add more fields: phone in the second, and
 * careuserid and careuserkey in the third. Fields a constructor does not set stay null.
 */
package com.selravan.kids.network.socket.request;

public class UpdateUserTerminalInfo2Params extends BasicParams {
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";
	private String userkey;
	private String terminalid;
	/**
	 * username, relation, careuserid and careuserkey are public, so callers can assign them after
	 * construction. phone is private, so only the second or third constructor can set it.
	 */
	public String username;
	public String relation;
	private String phone;
	public String careuserid;
	public String careuserkey;

	/**
	 * Leaves phone, careuserid and careuserkey null.
	 */
	public UpdateUserTerminalInfo2Params(String userkey, String terminalid, String username, String relation) {
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.username = username;
		this.relation = relation;
	}

	/**
	 * Leaves careuserid and careuserkey null; the caller can assign them directly afterwards
	 * because they are public.
	 */
	public UpdateUserTerminalInfo2Params(String userkey, String terminalid, String username, String relation,
			String phone) {
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.username = username;
		this.relation = relation;
		this.phone = phone;
	}

	public UpdateUserTerminalInfo2Params(String userkey, String terminalid, String username, String relation,
			String phone, String careuserid, String careuserkey) {
		super("updateuserterminalinfo2");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.username = username;
		this.relation = relation;
		this.phone = phone;
		this.careuserid = careuserid;
		this.careuserkey = careuserkey;
	}
}
