/*
 * Persists app-wide settings and login data in the store named "app_config", with the static
 * CacheEntry map as an in-memory layer in front of it. Most string setters write the value to the
 * cache first, then save it to the store, or remove the key when the value is null. Matching
 * getters read the cache, fall back to the store on a miss, and write the result back. Channel
 * config and the user list are kept as Gson JSON. Int settings, most boolean settings and a few
 * string settings go straight to the store. Because CacheEntry is static, every instance sees the
 * same cached values.
 */
package com.selravan.kids.config.userdefault;

import android.content.Context;

import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.bean.User;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.network.socket.response.QueryChannelConfigResult;
import com.google.gson.reflect.TypeToken;

import common.utils.BufferedSharedPreferences;
import common.utils.GsonFactory;

import java.util.List;
import java.util.Locale;

public class AppDefault {

    /**
     * Every instance uses this one store name, so all settings here share one key space made of
     * the Keys.App values plus Keys.User.OPERATION_GUIDE.
     */
    private final static String APP_CONFIG = "app_config";
    private final BufferedSharedPreferences sp;


    /**
     * Obtains the store through MyApplication.getInstance(). The other constructor takes the
     * application directly, and both open the same named store.
     */
    public AppDefault() {
        sp = MyApplication.getInstance().getSp(APP_CONFIG);
    }

    public AppDefault(MyApplication app) {
        sp = app.getSp(APP_CONFIG);
    }


    /**
     * Returns 0 until setGuidePicVersion has stored a value.
     */
    public int getGuidePicVersion() {
        return sp.getInt(Keys.App.GUIDE_PIC_VERSION, 0);
    }

    public void setGuidePicVersion(int version) {
        sp.saveInt(Keys.App.GUIDE_PIC_VERSION, version);
    }


    /**
     * The cache is written before the store, so a following getUserid returns the new value from
     * memory. Null removes the stored key and leaves null in the cache, which sends the next
     * getter back to the store.
     */
    public void setUserid(String userid) {
        CacheEntry.set(Keys.App.USER_ID, userid);
        if (userid != null) {
            sp.saveString(Keys.App.USER_ID, userid);
        } else sp.remove(Keys.App.USER_ID);
    }


    public void setVideouserid(String videouserid) {
        CacheEntry.set(Keys.App.USER_VIDEO_ID, videouserid);
        if (videouserid != null) {
            sp.saveString(Keys.App.USER_VIDEO_ID, videouserid);
        } else sp.remove(Keys.App.USER_VIDEO_ID);
    }

    /**
     * Writes its argument under AD_PUSH_ID in both the cache and the store, like the other string
     * setters, and getPushadid reads it back.
     */
    public void setPushadid(String videouserid) {
        CacheEntry.set(Keys.App.AD_PUSH_ID, videouserid);
        if (videouserid != null) {
            sp.saveString(Keys.App.AD_PUSH_ID, videouserid);
        } else sp.remove(Keys.App.AD_PUSH_ID);
    }

    public String getPushadid() {
        String adpushid = (String) CacheEntry.get(Keys.App.AD_PUSH_ID);
        if (adpushid == null)
            adpushid = sp.getString(Keys.App.AD_PUSH_ID, null);
        CacheEntry.set(Keys.App.AD_PUSH_ID, adpushid);
        return adpushid;
    }


    /**
     * @return 获取服务器返回用户id
     */
    public String getUserid() {
        // Cache first, store on a miss, then the result is written back to the cache. A null
        // result is written back too, so a value that is missing is looked up in the store again
        // on every call.
        String userid = (String) CacheEntry.get(Keys.App.USER_ID);
        if (userid == null)
            userid = sp.getString(Keys.App.USER_ID, null);
        CacheEntry.set(Keys.App.USER_ID, userid);
        return userid;
    }

    public String getVideouserid() {
        String videouserid = (String) CacheEntry.get(Keys.App.USER_VIDEO_ID);
        if (videouserid == null)
            videouserid = sp.getString(Keys.App.USER_VIDEO_ID, null);
        CacheEntry.set(Keys.App.USER_VIDEO_ID, videouserid);
        return videouserid;
    }


    public void setUserkey(String userkey) {
        CacheEntry.set(Keys.App.USER_KEY, userkey);
        if (userkey != null) {
            sp.saveString(Keys.App.USER_KEY, userkey);
        } else sp.remove(Keys.App.USER_KEY);
    }

    public String getUserkey() {
        String userkey = (String) CacheEntry.get(Keys.App.USER_KEY);
        if (userkey == null)
            userkey = sp.getString(Keys.App.USER_KEY, null);
        CacheEntry.set(Keys.App.USER_KEY, userkey);
        return userkey;
    }


    /**
     * @return 获取登录的手机号码
     */
    public String getUsername() {
        String username = (String) CacheEntry.get(Keys.App.USERNAME);
        if (username == null)
            username = sp.getString(Keys.App.USERNAME, null);
        CacheEntry.set(Keys.App.USERNAME, username);
        return username;
    }

    public void setUsername(String username) {
        CacheEntry.set(Keys.App.USERNAME, username);
        if (username != null) {
            sp.saveString(Keys.App.USERNAME, username);
        } else sp.remove(Keys.App.USERNAME);
    }

    public String getPassword() {
        String password = (String) CacheEntry.get(Keys.App.PASSWORD);
        if (password == null)
            password = sp.getString(Keys.App.PASSWORD, null);
        CacheEntry.set(Keys.App.PASSWORD, password);
        return password;
    }

    public void setPassword(String password) {
        CacheEntry.set(Keys.App.PASSWORD, password);
        if (password != null)
            sp.saveString(Keys.App.PASSWORD, password);
        else sp.remove(Keys.App.PASSWORD);
    }

    public String getCountry() {
        String country = (String) CacheEntry.get(Keys.App.COUNTRY);
        if (country == null)
            country = sp.getString(Keys.App.COUNTRY, null);
        CacheEntry.set(Keys.App.COUNTRY, country);
        return country;
    }

    public void setCountry(String country) {
        CacheEntry.set(Keys.App.COUNTRY, country);
        if (country != null) {
            sp.saveString(Keys.App.COUNTRY, country);
        } else sp.remove(Keys.App.COUNTRY);
    }

    public String getProducts() {
        String products = (String) CacheEntry.get(Keys.App.PRODUCTS);
        if (products == null)
            products = sp.getString(Keys.App.PRODUCTS, null);
        CacheEntry.set(Keys.App.PRODUCTS, products);
        return products;
    }

    public void setProducts(String products) {
        CacheEntry.set(Keys.App.PRODUCTS, products);
        if (products != null) {
            sp.saveString(Keys.App.PRODUCTS, products);
        } else sp.remove(Keys.App.PRODUCTS);
    }

    public String getPushClientId() {
        String pushClientId = (String) CacheEntry
                .get(Keys.App.PUSH_CLIENT_ID);
        if (pushClientId == null)
            pushClientId = sp.getString(Keys.App.PUSH_CLIENT_ID, null);
        CacheEntry.set(Keys.App.PUSH_CLIENT_ID, pushClientId);
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        CacheEntry.set(Keys.App.PUSH_CLIENT_ID, pushClientId);
        if (pushClientId != null) {
            sp.saveString(Keys.App.PUSH_CLIENT_ID, pushClientId);
        } else sp.remove(Keys.App.PUSH_CLIENT_ID);
    }

    public String getNotifycationPref() {
        String notice = (String) CacheEntry.get(Keys.App.NOTIFYCATION_SETTING);
        if (notice == null)
            notice = sp.getString(Keys.App.NOTIFYCATION_SETTING, "1");
        CacheEntry.set(Keys.App.NOTIFYCATION_SETTING, notice);
        return notice;
    }

    public void setNotifycationPref(String pref) {
        CacheEntry.set(Keys.App.NOTIFYCATION_SETTING, pref);
        if (pref != null) {
            sp.saveString(Keys.App.NOTIFYCATION_SETTING, pref);
        } else sp.remove(Keys.App.NOTIFYCATION_SETTING);
    }

    public String getLatLng() {
        String latlng = (String) CacheEntry.get(Keys.App.LATLNG);
        if (latlng == null)
            latlng = sp.getString(Keys.App.LATLNG, null);
        CacheEntry.set(Keys.App.LATLNG, latlng);
        return latlng;
    }

    public void setLatLng(String latlng) {
        CacheEntry.set(Keys.App.LATLNG, latlng);
        if (latlng != null) {
            sp.saveString(Keys.App.LATLNG, latlng);
        } else sp.remove(Keys.App.LATLNG);
    }

    /**
     * 保存取到的手机城市名字
     */
    public void setPhoneCityName(String phoneCityName) {
        CacheEntry.set(Keys.App.PHONE_CITY_NAME, phoneCityName);
        if (phoneCityName != null) {
            sp.saveString(Keys.App.PHONE_CITY_NAME, phoneCityName);
        } else sp.remove(Keys.App.PHONE_CITY_NAME);
    }

    /**
     * 得到手机所在城市名字
     */
    public String getPhoneCityName() {
        String phoneCityName = (String) CacheEntry.get(Keys.App.PHONE_CITY_NAME);
        if (phoneCityName == null)
            phoneCityName = sp.getString(Keys.App.PHONE_CITY_NAME, null);
        CacheEntry.set(Keys.App.PHONE_CITY_NAME, phoneCityName);
        return phoneCityName;
    }

    /**
     * 保存手机所在经纬度
     */
    public void setPhoneLatLng(String phoneLatlng) {
        CacheEntry.set(Keys.App.PHONE_LATLNG, phoneLatlng);
        if (phoneLatlng != null) {
            sp.saveString(Keys.App.PHONE_LATLNG, phoneLatlng);
        } else sp.remove(Keys.App.PHONE_LATLNG);
    }

    /**
     * 得到手机所在经纬度
     */
    public String getPhoneLatLng() {
        String phoneLatLng = (String) CacheEntry.get(Keys.App.PHONE_LATLNG);
        if (phoneLatLng == null)
            phoneLatLng = sp.getString(Keys.App.PHONE_LATLNG, null);
        CacheEntry.set(Keys.App.PHONE_LATLNG, phoneLatLng);
        return phoneLatLng;
    }


    public void setChannelConfig(QueryChannelConfigResult qsrv) {
        // The whole response object is cached, while the store keeps its JSON form.
        // getChannelConfig hands out only the object's result field.
        CacheEntry.set(Keys.App.CHANNEL_CONFIG, qsrv);
        if (qsrv != null) {
            String value = GsonFactory.newInstance().toJson(qsrv);
            sp.saveString(Keys.App.CHANNEL_CONFIG, value);
        } else sp.remove(Keys.App.CHANNEL_CONFIG);
    }

    public QueryChannelConfigResult.Result getChannelConfig() {
        // Returns the cached object's result when there is one. Otherwise it parses the stored
        // JSON, caches the parsed object so later calls skip parsing, and returns its result. With
        // neither present it returns null.
        QueryChannelConfigResult qsrv = (QueryChannelConfigResult) CacheEntry
                .get(Keys.App.CHANNEL_CONFIG);
        if (qsrv != null) {
            return qsrv.result;
        } else {
            String jsonstr = sp.getString(Keys.App.CHANNEL_CONFIG, null);
            if (jsonstr != null) {
                qsrv = GsonFactory.newInstance().fromJson(jsonstr,
                        QueryChannelConfigResult.class);
                CacheEntry.set(Keys.App.CHANNEL_CONFIG, qsrv);
                return qsrv.result;
            }
        }
        return null;
    }


    public List<User> getUsers() {
        // Not cached: every call reads and parses the stored JSON again.
        List<User> list = null;
        String json = sp.getString(Keys.App.USERS, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds User
        // objects rather than untyped maps.
        if (json != null)
            list = GsonFactory.newInstance().fromJson(json,
                    new TypeToken<List<User>>() {
                    }.getType());
        return list;
    }

    public void setUsers(List<User> list) {
        // A null list and an empty list both remove the key, so getUsers then returns null rather
        // than an empty list.
        if (list != null && list.size() != 0) {
            String data = GsonFactory.newInstance().toJson(list);
            sp.saveString(Keys.App.USERS, data);
        } else
            sp.remove(Keys.App.USERS);
    }


    /**
     * Empties the whole app_config store but leaves CacheEntry as it is, so the read-through
     * getters keep returning cached values until that map is cleared as well.
     */
    public void clear() {// 清空所有数据
        sp.clear();
    }

    /**
     * File names for the alternative icon set; the *OldMan path helpers join them to the app's
     * internal files directory.
     */
    private static final String FILE_DEFAULT_ICON_OLD = "/default_icon_old.png";
    private static final String FILE_DEFAULT_ICON_GIRL_OLD = "/default_icon_girl_old.png";
    private static final String FILE_DEFAULT_ICON_BOY_OLD = "/default_icon_boy_old.png";

    /**
     * Builds the path by concatenating onto getFilesDir(), which gives a location in app-private
     * storage. No file is created or checked here.
     */
    public static String getDefaultIconPath(Context ctx) {
        return ctx.getFilesDir() + "/default_icon.png";
    }

    public static String getGirlIconPath(Context ctx) {
        return ctx.getFilesDir() + "/default_icon_girl.png";
    }

    public static String getBoyIconPath(Context ctx) {
        return ctx.getFilesDir() + "/default_icon_boy.png";
    }

    public static String getDefaultIconPathOldMan(Context ctx) {
        return ctx.getFilesDir() + FILE_DEFAULT_ICON_OLD;
    }

    public static String getGirlIconPathOldMan(Context ctx) {
        return ctx.getFilesDir() + FILE_DEFAULT_ICON_GIRL_OLD;
    }

    public static String getBoyIconPathOldMan(Context ctx) {
        return ctx.getFilesDir() + FILE_DEFAULT_ICON_BOY_OLD;
    }

    /**
     * 根据cid判断cid是否为老人机
     */
    public static boolean isOldManCid(String cid) {
        // True only for a 16-character cid whose last character is '1'; for example, a
        // 15-character id ending in '1' gives false. A null cid throws NullPointerException at
        // length().
        if (cid.length() == 16) {
            if (cid.endsWith("1"))
                return true;
        }
        return false;
    }


    public static boolean isPetCid(String cid) {
        if (cid.length() == 16) {
            // Upper-casing with the default locale lets either a trailing 'a' or 'A' match, and
            // any length other than 16 gives false.
            if (cid.toUpperCase(Locale.getDefault()).endsWith("A"))
                return true;
        }
        return false;
    }

    /**
     * 保存屏幕宽度
     */
    public void setWindowWidth(int width) {
        sp.saveInt(Keys.App.WINDOW_WIDTH, width);
    }

    /**
     * 得到屏幕宽度
     */
    public int getWindowWidth() {
        // Falls back to 720 until setWindowWidth has stored a value.
        return sp.getInt(Keys.App.WINDOW_WIDTH, 720);
    }

    /**
     * 保存屏幕高度
     */
    public void setWindowHeight(int height) {
        sp.saveInt(Keys.App.WINDOW_HEIGHT, height);
    }

    /**
     * 得到屏幕高度
     */
    public int getWindowHeight() {
        // Falls back to 1280 until setWindowHeight has stored a value.
        return sp.getInt(Keys.App.WINDOW_HEIGHT, 1280);
    }

    public void setWXUserid(String wxuserid) {
        CacheEntry.set(Keys.App.WX_USER_ID, wxuserid);
        if (wxuserid != null) {
            sp.saveString(Keys.App.WX_USER_ID, wxuserid);
        } else
            sp.remove(Keys.App.WX_USER_ID);
    }

    public String getWXUserid() {
        String userid = (String) CacheEntry.get(Keys.App.WX_USER_ID);
        if (userid == null)
            userid = sp.getString(Keys.App.WX_USER_ID, null);
        CacheEntry.set(Keys.App.WX_USER_ID, userid);
        return userid;
    }

    public void setWXUserNickName(String wxusernickname) {
        CacheEntry.set(Keys.App.WX_USER_NICK_NAME, wxusernickname);
        if (wxusernickname != null) {
            sp.saveString(Keys.App.WX_USER_NICK_NAME, wxusernickname);
        } else
            sp.remove(Keys.App.WX_USER_NICK_NAME);
    }

    public String getWXUserNickName() {
        String usernickname = (String) CacheEntry.get(Keys.App.WX_USER_NICK_NAME);
        if (usernickname == null)
            usernickname = sp.getString(Keys.App.WX_USER_NICK_NAME, null);
        CacheEntry.set(Keys.App.WX_USER_NICK_NAME, usernickname);
        return usernickname;
    }

    /**
     * Returns a fixed label, not the nickname stored by setWXUserNickName.
     */
    public String getConstWXUserNickName() {
        return "微信昵称";
    }

    public void setLoginByWX(boolean loginbywx) {
        // The flag goes into the cache autoboxed and into the store, but getLoginByWX reads the
        // store first regardless.
        CacheEntry.set(Keys.App.WX_LOGIN, loginbywx);
        sp.saveBoolean(Keys.App.WX_LOGIN, loginbywx);
    }

    public boolean getLoginByWX() {
        // Always reads the store, defaulting to false, then refreshes the cache with that value.
        // The cached copy is never consulted here.
        boolean loginbywx = sp.getBoolean(Keys.App.WX_LOGIN, false);
        CacheEntry.set(Keys.App.WX_LOGIN, loginbywx);
        return loginbywx;
    }

    public void setWXUserHeadUrl(String wxuserhead) {
        CacheEntry.set(Keys.App.WX_USER_HEAD_URL, wxuserhead);
        if (wxuserhead != null) {
            sp.saveString(Keys.App.WX_USER_HEAD_URL, wxuserhead);
        } else
            sp.remove(Keys.App.WX_USER_HEAD_URL);
    }

    public void setWXUserPositionProvince(String province) {
        CacheEntry.set(Keys.App.WX_USER_POSITION_PROVINCE, province);
        if (province != null) {
            sp.saveString(Keys.App.WX_USER_POSITION_PROVINCE, province);
        } else
            sp.remove(Keys.App.WX_USER_POSITION_PROVINCE);
    }

    public String getWXUserPositionProvince() {
        String province = (String) CacheEntry
                .get(Keys.App.WX_USER_POSITION_PROVINCE);
        if (province == null)
            province = sp.getString(Keys.App.WX_USER_POSITION_PROVINCE, null);
        CacheEntry.set(Keys.App.WX_USER_POSITION_PROVINCE, province);
        return province;
    }

    public void setWXUserPositionCity(String city) {
        // City, gender and age use the WX_LOGIN_USER_POSITION_* keys, while province uses
        // WX_USER_POSITION_PROVINCE, so each setter and its getter must keep naming the same key.
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_CITY, city);
        if (city != null) {
            sp.saveString(Keys.App.WX_LOGIN_USER_POSITION_CITY, city);
        } else
            sp.remove(Keys.App.WX_LOGIN_USER_POSITION_CITY);
    }

    public String getWXUserPositionCity() {
        String city = (String) CacheEntry
                .get(Keys.App.WX_LOGIN_USER_POSITION_CITY);
        if (city == null)
            city = sp.getString(Keys.App.WX_LOGIN_USER_POSITION_CITY, null);
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_CITY, city);
        return city;
    }

    public void setWXUserPositionGender(String gender) {
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_GENDER, gender);
        if (gender != null) {
            sp.saveString(Keys.App.WX_LOGIN_USER_POSITION_GENDER, gender);
        } else
            sp.remove(Keys.App.WX_LOGIN_USER_POSITION_GENDER);
    }

    public String getWXUserPositionGender() {
        String gender = (String) CacheEntry
                .get(Keys.App.WX_LOGIN_USER_POSITION_GENDER);
        if (gender == null)
            gender = sp.getString(Keys.App.WX_LOGIN_USER_POSITION_GENDER, null);
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_GENDER, gender);
        return gender;
    }

    public void setWXUserPositionAge(String age) {
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_AGE, age);
        if (age != null) {
            sp.saveString(Keys.App.WX_LOGIN_USER_POSITION_AGE, age);
        } else
            sp.remove(Keys.App.WX_LOGIN_USER_POSITION_AGE);
    }

    public String getWXUserPositionAge() {
        String age = (String) CacheEntry
                .get(Keys.App.WX_LOGIN_USER_POSITION_AGE);
        if (age == null)
            age = sp.getString(Keys.App.WX_LOGIN_USER_POSITION_AGE, null);
        CacheEntry.set(Keys.App.WX_LOGIN_USER_POSITION_AGE, age);
        return age;
    }

    public String getWXUserHeadUrl() {
        String headurl = (String) CacheEntry.get(Keys.App.WX_USER_HEAD_URL);
        if (headurl == null)
            headurl = sp.getString(Keys.App.WX_USER_HEAD_URL, null);
        CacheEntry.set(Keys.App.WX_USER_HEAD_URL, headurl);
        // Only this getter turns a missing value into an empty string for callers; the cache still
        // receives null in that case.
        return headurl == null ? "" : headurl;
    }

    public void setWXLoginType(int logintype) {
        // Like the other int settings, this one bypasses CacheEntry and goes straight to the
        // store.
        sp.saveInt(Keys.App.WX_LOGIN_TYPE, logintype);
    }

    public int getWXLoginType() {
        // Returns 500 when nothing has been saved.
        return sp.getInt(Keys.App.WX_LOGIN_TYPE, 500);
    }

    public String getDisplayUsername() {
        // Plain store access with no caching; returns null when unset.
        return sp.getString(Keys.App.DISPLAY_USERNAME, null);
    }

    public void setDisplayUsername(String displayname) {
        sp.saveString(Keys.App.DISPLAY_USERNAME, displayname);
    }

    public String getApiUsername() {
        // A stored API username wins. Otherwise one is derived as "00" + country + username; for
        // example, country "86" and username "12345" give "008612345". A missing country or
        // username is concatenated as the text "null".
        String apiname = sp.getString(Keys.App.API_USERNAME, null);
        if (apiname != null)
            return apiname;
        String username = this.getUsername();
        return "00" + getCountry() + username;
    }

    public void setApiUsername(String apiusername) {
        sp.saveString(Keys.App.API_USERNAME, apiusername);
    }


    public void setOperationGuide(Boolean show) {
        sp.remove(Keys.User.OPERATION_GUIDE);
        sp.saveBoolean(Keys.User.OPERATION_GUIDE, show);
    }

    public Boolean isShowOperationGuide() {
        // Returns false until setOperationGuide stores a value. The key comes from Keys.User but
        // lives in the app_config store.
        Boolean removeFlag = sp.getBoolean(Keys.User.OPERATION_GUIDE, false);
        return removeFlag;
    }


    public boolean isNewApp(Context ctx) {
        // Compares the stored version name with the installed one. On a first run or after an
        // update it saves the new name and returns true, so only the first call after a change
        // sees true.
        String oldAppVersion = getAppVersion();
        String appVersionName = ProductUtil.getAppVersionName(ctx);
        if (ProductUtil.isNull(oldAppVersion) || !(oldAppVersion.equals(appVersionName))) {
            setAppVersion(appVersionName);
            return true;
        }
        return false;
    }

    public boolean isNewAssetsFile(Context ctx) {
        int oldAssetsVersion = getAssetsVersion();
        // The current asset version is fixed here. A fresh install reads the default 0, stores 2
        // and returns true; later calls read 2 and return false. Raising this number makes the
        // next call report new assets once.
        int curassetversion = 2;
        if (oldAssetsVersion != curassetversion) {
            setAssetsVersion(curassetversion);
            return true;
        }
        return false;
    }

    public void setAppVersion(String appVersionName) {
        sp.saveString(Keys.App.APP_VERSION_TYPE, appVersionName);
    }

    public String getAppVersion() {
        return sp.getString(Keys.App.APP_VERSION_TYPE, "");
    }

    public void setAssetsVersion(int assetsVersion) {
        sp.saveInt(Keys.App.ASSETS_VERSION_TYPE, assetsVersion);
    }

    public int getAssetsVersion() {//资源文件
        return sp.getInt(Keys.App.ASSETS_VERSION_TYPE, 0);
    }


    public void setFloatWinDowNum(int num) {
        sp.saveInt(Keys.App.FLOAT_WIN_DOW_NUM, num);
    }

    public int getFloatWinDowNum() {//悬浮窗显示的个数
        // Returns 0 until a count has been saved.
        return sp.getInt(Keys.App.FLOAT_WIN_DOW_NUM, 0);
    }


    public void setFloatWinDowShow(boolean isShow) {
        sp.saveBoolean(Keys.App.FLOAT_WIN_DOW_SHOW, isShow);
    }

    public boolean isFloatWinDowShow() {//悬浮窗是否显示
        // Defaults to true, while the other boolean settings here default to false.
        return sp.getBoolean(Keys.App.FLOAT_WIN_DOW_SHOW, true);
    }

    public void setPrivacyPolicy(boolean flag) {
        sp.saveBoolean(Keys.App.PRIVACY_POLICY, flag);
    }

    public boolean isPrivacyPolicy() {
        // Returns false until setPrivacyPolicy(true) has been called.
        return sp.getBoolean(Keys.App.PRIVACY_POLICY, false);
    }


}
