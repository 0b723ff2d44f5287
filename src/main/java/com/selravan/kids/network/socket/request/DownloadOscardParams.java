/*
 * Asks for a download URL before an O card is fetched, using the productpaygeturl command with a
 * product type, and reads the reply as DownloadOscardResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.DownloadOscardResult;

import java.lang.reflect.Type;

public class DownloadOscardParams extends BasicParams{
	/**
	 * 下载O卡之前 先获取下下载地址
	 * {"cmd":"productpaygeturl","producttype":"****" }
	 */
	private String channel = "小菲守护";
	private String producttype;

	/**
	 * Shares the productpaygeturl command with GetProductUrlParams; only the result class differs.
	 */
	public DownloadOscardParams(String producttype) {
		super("productpaygeturl");
		this.producttype = producttype;
	}
	
	@Override
	public Type getResponsePojo(){
		return DownloadOscardResult.class;
	}

}
