/*
 * Requests the download URL for a product to be bought, via productpaygeturl with a producttype,
 * and reads the reply as GetProductUrlResult; DownloadOscardParams sends the same command with a
 * different result class.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.network.socket.response.GetProductUrlResult;

import java.lang.reflect.Type;

public class GetProductUrlParams extends BasicParams{
	
	/**
	 * 下载要购买的产品之前 先获取下下载地址
	 * {"cmd":"productpaygeturl","producttype":"****" }
	 */
	private String channel = "小菲守护";
	private String producttype;

	public GetProductUrlParams(String producttype) {
		super("productpaygeturl");
		this.producttype = producttype;
	}
	
	@Override
	public Type getResponsePojo(){
		return GetProductUrlResult.class;
	}

}
