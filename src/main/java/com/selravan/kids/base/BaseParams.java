/*
 * Default field values for subclasses: channel labels, system flag, version string and build
 * version code.
 */
package com.selravan.kids.base;

import com.selravan.kids.BuildConfig;

public class BaseParams
{
    public String channel = "小菲守护";
    String system = "1";
    String sysver = "1.0.13"; //版本号
    public int ver=BuildConfig.VERSION_CODE;//数字版本号
    String appchannel = "应用宝";
}
