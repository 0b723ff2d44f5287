/*
 * Common reply fields of the http requests: a code and its description.
 */
package com.selravan.kids.network.http.response;

public class BasicResult {
	public int code;
	public String desc;
}
