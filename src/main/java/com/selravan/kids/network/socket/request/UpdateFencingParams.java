/*
 * Carries an "updatefencing" request that names the fence by fencingid, which the constructor
 * takes between notice and isopen. It sends no fencingcode, unlike SaveFencingParams, and
 * DeleteFencingParams names fences by relationId instead.
 */
package com.selravan.kids.network.socket.request;

public class UpdateFencingParams extends BasicParams {
	private String userkey;
	private String terminalid;
	private String fencingdesc;
	private String fencingname;
	private int fencingtype;
	private int notice;
	private String fencingid;
	private int isopen;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	public UpdateFencingParams(String userkey, String terminalid, String fencingdesc, String fencingname, int fencingtype, int notice, String fencingid, int isopen) {
		super("updatefencing");
		this.userkey = userkey;
		this.terminalid = terminalid;
		this.fencingdesc = fencingdesc;
		this.fencingname = fencingname;
		this.fencingtype = fencingtype;
		this.notice = notice;
		this.fencingid = fencingid;
		this.isopen = isopen;
	}
}
