/*
 * Reply shape for a user image query: a nested Result with two image URLs and profile fields. The
 * URLs start as null, numbers as 0 and strings as empty.
 */
package com.selravan.kids.network.http.response;

public class QueryUserImageResult extends BasicResult {
	public Result result;
	
	public static class Result{
		public String imageurl;
		public String narrowimageurl;
		public int sex = 0;
		public int age = 0;
		public String area = "";
		public String nickname = "";
	}
}
