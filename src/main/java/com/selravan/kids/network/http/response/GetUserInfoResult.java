/*
 * A user's profile reply: name, area, sex and age, with the common code.
 */
package com.selravan.kids.network.http.response;

public class GetUserInfoResult extends BasicResult {
	public String name;
	public String area;
	public int sex;
	public int age;
}
