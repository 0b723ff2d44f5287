/*
 * Carries a "savefencing" request with the fence's description, name, type, notice, isopen and
 * fencingcode. Unlike UpdateFencingParams it has no fencingid but does send fencingcode, and it
 * has no user id.
 */
package com.selravan.kids.network.socket.request;

public class SaveFencingParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;
	private int isopen;
	private int fencingcode;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	/**
	 * The constructor takes fencingdesc before fencingname; both are strings, so swapped arguments
	 * still compile.
	 */
	public SaveFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice, int isopen, int fencingcode) {
		super("savefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.isopen = isopen;
		this.fencingcode = fencingcode;
	}
}
