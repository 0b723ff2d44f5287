/*
 * Carries a profile update for the updateuserinfo command at version 1.0, plus an optional image
 * path. getFile turns that path into a File that the base class can attach.
 */
package com.selravan.kids.network.http.request;

import java.io.File;

public class UpdateUserInfoParams extends BasicParams{
	public String userid;
	public String userkey;
	public String syschannel = "西瓜皮-小菲守护";
	public String name;
	public String address;
	public String area;
	public String description;
	public int sex;
	public int age;
	private static final String CMD = "updateuserinfo";
	private static final String VERSION = "1.0";
	public String filename;
	public String fileextraname;

	public UpdateUserInfoParams(String userid,String userkey,String name,String address,
			String area,String description,int sex,int age,String path) {
		this.userid =userid;
		this.userkey = userkey;
		this.name = name;
		this.address = address;
		this.area = area;
		this.description = description;
		this.sex = sex;
		this.age = age;
		this.filename = path;
		// The extension is set only when a path is given, and it is always png whatever the real
		// file is; with a null path both filename and fileextraname stay null.
		if (path != null) {
			fileextraname = "png";
		}
	}
	@Override
	public File getFile() {
		File file = null;
		// Returns null rather than a File when no path was supplied, so callers must treat the
		// image as optional.
		if (filename != null) {
			file = new File(filename);
		}
		return file;
	}
	@Override
	public String getCmd() {
		return CMD;
	}
	@Override
	public String getVersion() {
		return VERSION;
	}
	
	

}
