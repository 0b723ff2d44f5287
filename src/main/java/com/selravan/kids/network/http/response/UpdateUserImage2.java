/*
 * Same updateuserimagehandler request as UpdateUserImage, but it also carries sex, age, area and
 * nickname.
 */
package com.selravan.kids.network.http.response;

import com.selravan.kids.base.BaseParams;

public class UpdateUserImage2 extends BaseParams{
	private String cmd = "updateuserimagehandler";
	private String userid;
	private String userkey;
	private String imageurl;
	private String narrowimageurl;
	/**
	 * These public fields have defaults, but the constructor overwrites all four, so a null area
	 * or nickname passed in replaces the empty-string default.
	 */
	public int sex = 0;//性别
	public int age = 0;//年龄
	public String area = "";//地区
	public String nickname = "";//昵称

	public UpdateUserImage2(String userid,String userkey,String imageurl,String narrowimageurl,
			int sex,int age,String area,String nickname) {
		this.userid =userid;
		this.userkey = userkey;
		this.imageurl = imageurl;
		this.narrowimageurl = narrowimageurl;
		this.sex = sex;
		this.age = age;
		this.area = area;
		this.nickname = nickname;
	}
}
