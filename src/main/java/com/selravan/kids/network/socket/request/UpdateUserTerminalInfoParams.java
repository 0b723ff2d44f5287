/*
 * Carries an "updateuserterminalinfo" request with the profile for one userterminalid: birthday,
 * grade, name, relation, two mobile numbers with two area codes, mobiletype, and int height,
 * weight and gender.
 */
package com.selravan.kids.network.socket.request;

public class UpdateUserTerminalInfoParams extends BasicParams {
	private String userkey;
	private String userterminalid;
	private String birthday;
	private String grade;
	private String mobile;
	private String name;
	private String relation;
	private int height;
	private int weight;
	private int gender;
	private String mobile2;
	private int mobiletype;
	private String areacode;
	private String areacode2;
	private String channel = "\u5c0f\u83f2\u5b88\u62a4";

	/**
	 * Takes fourteen arguments, ten strings and four ints, so two swapped neighbours of the same
	 * type still compile. Keep the call sites in this exact order.
	 */
	public UpdateUserTerminalInfoParams(String userkey, String userterminalid, String birthday, String grade, String mobile, String name, String relation, int height, int weight, int gender, String mobile2, int mobiletype, String areacode, String areacode2) {
		super("updateuserterminalinfo");
		this.userkey = userkey;
		this.userterminalid = userterminalid;
		this.birthday = birthday;
		this.grade = grade;
		this.mobile = mobile;
		this.name = name;
		this.relation = relation;
		this.height = height;
		this.weight = weight;
		this.gender = gender;
		this.mobile2 = mobile2;
		this.mobiletype = mobiletype;
		this.areacode = areacode;
		this.areacode2 = areacode2;
	}
}
