/*
 * Base class for socket requests. It holds the command name plus a fixed system type and system
 * version, the client version from the build, and an app channel, and it defaults the reply type
 * to BasicResult.
 */
package com.selravan.kids.network.socket.request;

import com.selravan.kids.BuildConfig;
import com.selravan.kids.network.socket.response.BasicResult;

import java.lang.reflect.Type;

public class BasicParams {
	/**
	 * 请求网络时的基本参数
	 */

	public String cmd;//协议名称
	String system  = "1";//系统类型
	String sysver = "1.0.13";//系统版本号
	public int ver = BuildConfig.VERSION_CODE;//客户端版本号
	String appchannel = "应用宝";

	public BasicParams(String cmd) {
		this.cmd = cmd;
	}
	/**
	 * Subclasses override this when their reply has its own result class.
	 */
	public Type getResponsePojo(){
		return BasicResult.class;
	}
}
