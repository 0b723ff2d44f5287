/*
 * Parameters for the uploadfilehttp command at version 1.0: a file extension without the dot, file
 * type, upload type and old system path. Site, request type and resize have fixed values.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.base.BaseParams;

public class FileUploadParams extends BaseParams implements HttpParams{
	/**
	 * 上传文件的请求参数
	 * fileextraname	文件后缀，例如mp3、png等 ，不带 .
	 * oldsyspathurl	老系统路径名
	 */
	private String cmd = "uploadfilehttp";
	private String version = "1.0";
	private String licence = "YOUR_LICENCE";
	private String fileextraname;
	private String filetype;
	private String fileuptype;
	private String site = "";
	private String requesttype = "1";
	private String resize = "1.0";
	private String oldsyspathurl;
	
	/**
	 * Satisfies HttpParams by exposing the private cmd field.
	 */
	@Override
	public String cmd() {
		return cmd;
	}

	public FileUploadParams(String fileextraname, String filetype,
			String fileuptype, String oldsyspathurl) {
		super();
		this.fileextraname = fileextraname;
		this.filetype = filetype;
		this.fileuptype = fileuptype;
		this.oldsyspathurl = oldsyspathurl;
	}

}
