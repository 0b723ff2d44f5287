/*
 * Builds the addterminal socket request that ties a device, identified by imei and cid, to a user,
 * and asks for the reply as AddTerminalResult. One constructor takes full contact, naming and body
 * details; the other takes ids only.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.AddTerminalResult;

import java.lang.reflect.Type;

public class AddTerminalParams extends BasicParams{
	private String imei;
	private String cid;
	private String userid;
	private String userkey;
	private String mobile;
	private String terminalname;
	private String relation;
	private int height;
	private int weight;
	private int gender;
	private String mobile2;
	private int mobiletype;
	private String areacode;
	private String areacode2;
	private String channel = "小菲守护";
	/**
	 * Fixed authorization type sent with every addterminal request, alongside the fixed channel.
	 */
	private String authtype = "99";
	
	public AddTerminalParams(String imei,String cid, String userid,
			String userkey,String mobile
			,String terminalname, String relation, int height, int weight, int gender,
			String mobile2, int mobiletype,String areacode,String areacode2) {
		super("addterminal");
		this.imei = imei;
		this.cid = cid;
		this.userid = userid;
		this.userkey = userkey;
		
		this.mobile = mobile;
		this.terminalname = terminalname;
		this.relation = relation;
		this.height = height;
		this.weight = weight;
		this.gender = gender;
		this.mobile2 = mobile2;
		this.mobiletype = mobiletype;
		this.areacode = areacode;
		this.areacode2 = areacode2;
	}
	/**
	 * Short form: mobile and terminalname become empty strings instead of null, while relation,
	 * mobile2, areacode and areacode2 stay null and the ints stay 0.
	 */
	public AddTerminalParams(String imei,String cid, String userid,
			String userkey) {
		super("addterminal");
		this.imei = imei;
		this.cid = cid;
		this.userid = userid;
		this.userkey = userkey;
		mobile = "";
		terminalname = "";
	}
	
	@Override
	public Type getResponsePojo(){
		return AddTerminalResult.class;
	}
}
