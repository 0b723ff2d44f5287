/*
 * String keys for persisted settings, grouped by scope: app-wide, user, terminal and the user's
 * own watch. AppDefault uses Keys.App values both as store keys and as CacheEntry keys, and reads
 * Keys.User.OPERATION_GUIDE from the same store. Each value is a numeric string whose leading
 * digit matches its group.
 */
package com.selravan.kids.config.userdefault;

/**
 * Values must stay distinct within any store that mixes groups, because a duplicate makes two
 * settings overwrite each other. Changing a value leaves data saved under the old value
 * unreachable.
 */
public interface Keys {
	// 全局参数
	interface App {
		String GUIDE_PIC_VERSION = "10001";//欢迎页版本
		/**
		 * Numeric order does not follow declaration order here; for example, USER_VIDEO_ID is
		 * 10030 and AD_PUSH_ID is 10029. Check the whole list before choosing a new value.
		 */
		String USER_ID = "10002";
		String USER_VIDEO_ID = "10030";
		String AD_PUSH_ID = "10029";
		String USER_KEY = "10003";
		String USERS = "10004";
		String USERNAME = "10005";
		String PASSWORD = "10006";
		String PRODUCTS = "10007";
		String PUSH_CLIENT_ID = "10008";
		String NOTIFYCATION_SETTING = "10009";
		String COUNTRY = "10016";
		String LATLNG = "10010";// 经纬度
		String PHONE_CITY_NAME = "10011";// 手机所在城市名字
		String PHONE_LATLNG = "10012";// 手机所在经纬度
		String CHANNEL_CONFIG = "10017";
		String RUNNING_MODE = "10013";
		String WINDOW_WIDTH = "10014";
		String WINDOW_HEIGHT = "10015";
		/**
		 * 微信登录id
		 */
		String WX_USER_ID = "10018";
		/**
		 * 微信登录nickname
		 */
		String WX_USER_NICK_NAME = "10019";
		/**
		 * 微信登录服务器返回成功与否
		 */
		String WX_LOGIN = "10020";
		/**
		 * 微信登录头像url
		 */
		String WX_USER_HEAD_URL = "10021";
		/**
		 * 微信登录类型
		 */
		String WX_LOGIN_TYPE = "10022";
		/**
		 * 微信登录api_username
		 */
		String API_USERNAME = "10023";
		/**
		 * 微信登录display_username
		 */
		String DISPLAY_USERNAME = "10024";
		/**
		 * 微信登录 登录地址的省份
		 */
		String WX_USER_POSITION_PROVINCE = "10025";
		/**
		 * 微信登录 登录地址的市
		 */
		String WX_LOGIN_USER_POSITION_CITY = "10026";
		/**
		 * 微信登录 登录用户的性别
		 */
		String WX_LOGIN_USER_POSITION_GENDER = "10027";
		/**
		 * 微信登录 登录用户的年龄
		 */
		String WX_LOGIN_USER_POSITION_AGE = "10028";

		//资源文件版本的存储
		String ASSETS_VERSION_TYPE = "10032";
		//应用的版本号
		String APP_VERSION_TYPE = "10031";

		/**
		 * Read and written by the floating-window count accessors; FLOAT_WIN_DOW_SHOW below holds
		 * that window's visibility flag.
		 */
		String FLOAT_WIN_DOW_NUM = "10033";

		String FLOAT_WIN_DOW_SHOW = "10034";
		/**
		 * 隐私政策
		 */
		String PRIVACY_POLICY = "10121";
	}

	// 用户相关
	interface User {
		/**
		 * User-scoped keys; of these, AppDefault reads only OPERATION_GUIDE.
		 */
		String TERMINAL_LIST = "20001";
		String MAP_UISETTINGS = "20002";
		String NEWUSERCONFIG = "20003";
		String HEADER = "20004";
		String INFO = "20005";
		String OTHER_LOGIN_INFO = "20006";
		String OPERATION_GUIDE = "20007";
		String POSITION_PR0VINCE = "20008";
		String POSITION_CITY = "20009";
		String POSITION_COUNTY = "20010";
		String ICON_URL = "20011";
	}

	// 终端相关
	interface Terminal {
		// 终端配置
		String CONFIG = "30001";
		// 小时数据
		String HOUR_LIST = "30002";
		// 一天的数据
		String DAY_LIST = "30003";
		// 静默设置数据
		String SILENCE_COUNT = "30004";
		// 电子围栏数据
		String FENCING_COUNT = "30005";
		// 闹钟设置数据
		String ALARM_COUNT = "30006";
		// 提醒设置数据
		String NOTICE_COUNT = "30007";
		// 纬度
		String LAT = "30008";
		// 经度
		String LNG = "30009";
		// 城市
		String CITYNAME = "30010";

		// 温度
		String TEMP = "30011";
		// 最高气温
		String HIGHTEMP = "30012";
		// 最低气温
		String LOWTEMP = "30013";
		// 天气类型
		String WEATHERTYPE = "30014";

		// 最近天气信息
		String RECENTWEATHER = "30015";

		// 今日步数
		String TODATSTEPS = "30016";
		/**
		 * 电子围栏 存储报警Id值
		 */
		String FENCING_IDS = "30017";
		/**
		 * 新配置
		 */
		String NEW_CONFIG = "30018";
		/**
		 * 心率设置信息
		 */
		String HEART_RATE_SETTING = "30019";
		/**
		 * 心率数据信息
		 */
		String HEART_RATE_LIST = "30020";
		/**
		 * 和风天气类型
		 */
		String HFWEATHERTYPE = "30021";
		/**
		 * 和风最近天气
		 */
		String HFRECENTWEATHER = "30022";
		/**
		 * 和风当前天气
		 */
		String HFNOWWEATHER = "30023";
	}

	// 用户自己手表信息
	interface UserTerminal {
		/**
		 * Own-watch keys in the 40000 range, kept apart from the Terminal group's 30000 range.
		 */
		String INFO = "40001";
		String HEADER = "40002";
		String ICON = "40003";
		String HEAD_ICON = "40004";

	}


}
