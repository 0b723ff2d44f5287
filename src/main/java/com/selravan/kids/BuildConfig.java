package com.selravan.kids;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sangfei.fiona";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10013;
  public static final String VERSION_NAME = "1.0.13";
  public static final String CHANNEL = "小菲守护";
  public static final String GETUI_CHANNEL = "小菲守护_GETUI";
  public static final String LICENCE = "YOUR_LICENCE";
  public static final String SYSCHANNEL = "西瓜皮-小菲守护";
  public static final String MiPush_AppId = "YOUR_MIPUSH_APP_ID";
  public static final String MiPush_AppKey = "YOUR_MIPUSH_APP_KEY";
  public static final String COMPANY = "小菲守护";
  public static final String AUTH_TYPE = "99";
  public static final int GUIDE_VERSION = 11645;
  public static final String JCCLIENT_CONFIG_SERVER = "http:cn.router.justalkcloud.com:8080";
  public static final String APPSECRET = "YOUR_APP_SECRET";
  public static final boolean PHONE_LOGIN = true;
  public static final String WX_KEY = "YOUR_WX_KEY";
  public static final boolean SHOW_WX_GG = true;
  public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
  public static final boolean SHOW_BOTTOM_CYP = true;
  public static final boolean WX_PAY = true;
  public static final boolean WX_LOGIN = true;
  public static final String WX_APPID = "YOUR_WX_APP_ID";
  public static final String JusTalkCloud_AppKey = "YOUR_JUSTALKCLOUD_APP_KEY";
  public static final String AD_APPID = "";
  public static final String AD_SplashPosID = "";
  public static final boolean OPEN_DATA_ADS = false;
  public static final boolean LogDebug = false;
  public static final boolean DELOY_LOADING = false;
}
