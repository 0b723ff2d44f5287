/*
 * Singleton that decides which feature implementation and which feature flags the app uses for the
 * current device. It keeps two flag sets: plain names are filled by reset from a server config,
 * and 手表_ names come from resetTerminalConfig and the small setters. 是否开启 picks which set each
 * is...() query and each proxy dispatch reads. The handler getters return JDK dynamic proxies
 * whose InvocationHandlers re-check the flags on every call, so a caller can keep one proxy and
 * still follow later config changes. Static helpers pick a group member by open id, resolve a user
 * icon URI and map image extensions to type codes.
 */
package com.selravan.kids.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selravan.kids.network.socket.response.AllTerminalConfig;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.networknew.response.QueryGroupInfoResult;
import com.selravan.kids.view.ImageUtils;

import common.utils.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class Controller {
    /**
     * Created eagerly when the class initialises, so all implementations and proxies exist before
     * the first getInstance() call.
     */
    private static final Controller INSTANCE = new Controller();

    public static Controller getInstance() {
        return INSTANCE;
    }

    //<editor-fold desc="计步">
    private PedometerHandler 计步控制器_实现1;
    private PedometerHandler 计步控制器_实现2;
    private PedometerHandler 计步控制器;
    /**
     * Runs on every proxy call, including toString, equals and hashCode. An exception thrown by
     * the target arrives wrapped in InvocationTargetException, and the proxy rethrows that as
     * UndeclaredThrowableException unless the interface method declares it. The same holds for
     * every handler below.
     */
    private InvocationHandler pedoHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if (是否开启 ? 是否支持计步 : 手表_是否支持计步) {
                return method.invoke(计步控制器_实现1, objects);
            }

            return method.invoke(计步控制器_实现2, objects);
        }
    };


    //</editor-fold>

    //<editor-fold desc="电子围栏">
    private InvocationHandler addTerminalHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if ("203.0.113.79".equals("app.example")) {
                return method.invoke(添加手表控制器_实现1, objects);
            }
            // Routing: with fence support, old-man or pet devices go to 实现2 and others to 实现1.
            // Without fence support, relatives support selects 实现3, and otherwise 实现4 runs. The
            // old-man and pet check reads only the 手表_ flags, whatever 是否开启 is. Example: 是否开启
            // false, gps 1 and a 16-character imei ending in "1" send the call to 实现2.
            if (是否开启 ? 是否支持电子围栏 : 手表_是否支持电子围栏) {
                if (手表_是否老人手表 || 手表_是否宠物定位器) {
                    return method.invoke(添加手表控制器_实现2, objects);
                }
                return method.invoke(添加手表控制器_实现1, objects);
            } else if (是否开启 ? 是否支持亲友圈 : 手表_是否支持亲友圈) {
                return method.invoke(添加手表控制器_实现3, objects);
            } else {
                return method.invoke(添加手表控制器_实现4, objects);
            }

        }
    };
    private AddTerminalHandler 添加手表控制器_实现1;
    private AddTerminalHandler 添加手表控制器_实现2;
    private AddTerminalHandler 添加手表控制器_实现3;
    private AddTerminalHandler 添加手表控制器_实现4;
    private AddTerminalHandler 添加手表控制器;
    //</editor-fold>

    //<editor-fold desc="语音提醒">
    private InvocationHandler vNoticeHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Both targets are fixed in the constructor; only the voice notice flag of the active
            // set decides between them on each call.
            if (是否开启 ? 是否支持语音提醒 : 手表_是否支持语音提醒) {
                return method.invoke(volumeNoticeHandlerVisiable, objects);
            } else {
                return method.invoke(volumeNoticeHandlerInvisiable, objects);
            }
        }
    };
    private VolumeNoticeHandler volumeNoticeHandlerVisiable;
    private VolumeNoticeHandler volumeNoticeHandlerInvisiable;
    private VolumeNoticeHandler volumeNoticeHandler;
    //</editor-fold>

    //<editor-fold desc="老人 儿童">
    private OldManModeHandlerImp1 oldManModeHandlerImp1;
    private ChildModeHandlerImp childModeHandlerImp;
    private PetModeHanlderImp petModeHanlderImp;
    private InvocationHandler iModeHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // The old-man check comes first, so if both the old-man and pet flags are true,
            // oldManModeHandlerImp1 wins. The imei rule in resetTerminalConfig cannot set both at
            // once, but two server config values of 1 can.
            if (是否开启 ? 是否老人手表 : 手表_是否老人手表) {
                return method.invoke(oldManModeHandlerImp1, objects);
            } else if (是否开启 ? 是否宠物定位器 : 手表_是否宠物定位器) {
                return method.invoke(petModeHanlderImp, objects);
            } else {
                return method.invoke(childModeHandlerImp, objects);
            }
        }
    };
    private ModeHandler modeHandler;
    //</editor-fold>

    //<editor-fold desc="定位模式">
    private LocationModeHandlerImp1 locationModeHandlerImp1;
    private LocationModeHandler locationModeHandler;
    private InvocationHandler locModeHandler = new InvocationHandler() {
        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            // Has no condition, so every call reaches locationModeHandlerImp1 through the proxy.
            return method.invoke(locationModeHandlerImp1, objects);
        }
    };
    //</editor-fold>

    public PedometerHandler getPedometerHandler() {
        // Returns the same proxy instance on every call; the implementation behind it is chosen
        // per method call, not here.
        return 计步控制器;
    }

    public ModeHandler getModeHandler() {
        return modeHandler;
    }

    public LocationModeHandler getLocationModeHandler() {
        return locationModeHandler;
    }

    public AddTerminalHandler getAddTerminalHandler() {
        return 添加手表控制器;
    }

    public VolumeNoticeHandler getVolumeNoticeHandler() {
        return volumeNoticeHandler;
    }

    /**
     * Field initialisers, including the InvocationHandlers and the flag defaults declared further
     * down, run before this body. So every handler and flag is ready when the proxies are built.
     */
    public Controller() {
        ClassLoader classLoader = getClass().getClassLoader();
        //计步器控制器
        计步控制器_实现1 = new PedometerHandlerImp1();
        计步控制器_实现2 = new PedometerHandlerImp2();
        // getInterfaces() lists only interfaces declared directly on PedometerHandlerImp1. If
        // PedometerHandler were inherited through a superclass instead, the proxy would not
        // implement it and this cast would throw ClassCastException. The same rule applies to the
        // other proxies.
        计步控制器 = (PedometerHandler) Proxy.newProxyInstance(
                classLoader, PedometerHandlerImp1.class.getInterfaces(), pedoHandler);
        //添加手表控制器
        添加手表控制器_实现1 = new AddTerminalHandlerImp1();
        添加手表控制器_实现2 = new AddTerminalHandlerImp2();
        添加手表控制器_实现3 = new AddTerminalHandlerImp3();
        添加手表控制器_实现4 = new AddTerminalHandlerImp4();
        添加手表控制器 = (AddTerminalHandler) Proxy.newProxyInstance(
                classLoader, AddTerminalHandlerImp1.class.getInterfaces(), addTerminalHandler);
        //声音通知控制器
        volumeNoticeHandlerVisiable = new VolumeNoticeHandlerImplVisiable();
        volumeNoticeHandlerInvisiable = new VolumeNoticeHandlerImplInVisiable();
        volumeNoticeHandler = (VolumeNoticeHandler) Proxy.newProxyInstance(getClass().getClassLoader(), VolumeNoticeHandlerImplVisiable.class.getInterfaces(), vNoticeHandler);
        //老人、宠物、儿童模式控制器
        oldManModeHandlerImp1 = new OldManModeHandlerImp1();
        childModeHandlerImp = new ChildModeHandlerImp();
        petModeHanlderImp = new PetModeHanlderImp();
        modeHandler = (ModeHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), OldManModeHandlerImp1.class.getInterfaces(), iModeHandler);
        //定位模式控制器
        locationModeHandlerImp1 = new LocationModeHandlerImp1();
        locationModeHandler = (LocationModeHandler) Proxy.newProxyInstance(
                getClass().getClassLoader(), LocationModeHandlerImp1.class.getInterfaces(), locModeHandler);
    }

    /**
     * A flag becomes true only when its raw int equals this value; 0, 2 or any other number gives
     * false, except q_a in resetTerminalConfig.
     */
    private static final int ENABLE = 1;

    private volatile boolean student_product_enable;
    private volatile boolean child_product_enable = true;
    private volatile boolean 是否老人手表;
    private volatile boolean 是否宠物定位器;
    private volatile boolean 是否支持查话费;
    private volatile boolean 是否支持许愿星;
    private volatile boolean 是否支持监护;
    private volatile boolean 是否支持寻机;
    private volatile boolean 是否支持语音提醒;
    private volatile boolean 是否开启 = false;//true时使用服务器下发的配置，false时使用手表自身的配置

    /**
     * Copies the server config into the plain-named flags and leaves every 手表_ flag untouched.
     */
    public void reset(AllTerminalConfig.Config config) {
        this.是否支持计步 = config.pedometer == ENABLE;

        this.是否老人手表 = config.old_product == ENABLE;
        this.是否支持电子围栏 = config.fence == ENABLE;
        this.是否支持亲友圈 = config.relative == ENABLE;

        this.是否支持查话费 = config.check_bill == ENABLE;
        this.是否支持监护 = config.monitor == ENABLE;
        this.是否支持寻机 = config.search_terminal == ENABLE;
        this.是否支持定位模式 = config.work_mode == ENABLE;
        this.是否支持调节音量 = config.volume == ENABLE;
        this.是否支持闹钟 = config.alarm == ENABLE;
        this.是否支持设置手表时间 = config.time_set == ENABLE;
        this.是否宠物定位器 = config.pet_product == ENABLE;
        this.是否支持语音提醒 = config.voice_notice == ENABLE;
        this.是否支持许愿星 = config.q_a == ENABLE;
        this.是否支持看世界 = config.find == ENABLE;
        this.是否支持拍照 = config.camera == ENABLE;
        this.是否支持线路规划 = config.routeplanning == ENABLE;
        this.是否支持行为模式 = config.behavior_mode == ENABLE;
        this.是否支持一卡双号 = config.simtype == ENABLE;
        this.是否支持远程关机 = config.reset == ENABLE;
        this.是否支持天气 = config.weather == ENABLE;
        this.是否支持微话 = config.wechat == ENABLE;
        this.是否支持打电话 = config.make_call == ENABLE;
        this.是否支持定位 = config.localtion == ENABLE;
        this.是否支持轨迹播放 = config.tracker == ENABLE;

        // Written last: because these fields are volatile, a thread that reads the new 是否开启 also
        // sees every flag written before it in this method.
        this.是否开启 = config.is_open == ENABLE;
    }

    //<editor-fold desc="终端信息回调重置">
    private volatile boolean 手表_是否支持一卡双号 = true;
    private volatile boolean 手表_是否支持天气 = true;
    private volatile boolean 手表_是否支持看世界 = true;
    private volatile boolean 手表_是否支持线路规划 = true;
    private volatile boolean 手表_是否支持拍照 = true;
    private volatile boolean 手表_是否支持定位模式 = true;
    private volatile boolean 手表_是否支持轨迹播放 = true;
    private volatile boolean 手表_是否支持定位 = true;
    private volatile boolean 是否支持电子围栏;
    private volatile boolean 是否支持行为模式;
    private volatile boolean 是否支持计步;
    private volatile boolean 是否支持亲友圈;
    private volatile boolean 是否支持远程关机;
    private volatile boolean 是否支持微话;
    private volatile boolean 是否支持打电话;
    private volatile boolean 是否支持闹钟;
    private volatile boolean 是否支持调节音量;
    private volatile boolean 是否支持设置手表时间;

    //</editor-fold>
    public void resetTerminalConfig(TerminalConfigResult.Data data) {
        if (data != null) {
            // A 16-character imei ending in "1" marks an old-man device, and one ending in "a"
            // marks a pet device; a single last character cannot match both. A 15-character imei
            // clears both flags.
            this.手表_是否老人手表 = data.imei.length() == 16 && data.imei.endsWith("1");
            this.手表_是否宠物定位器 = data.imei.length() == 16 && data.imei.endsWith("a");

            // Forced to true on every non-null update, whatever the data says.
            this.手表_是否支持定位模式 = true;
            this.手表_是否支持看世界 = true;
            this.手表_是否支持拍照 = true;
            this.手表_是否支持线路规划 = true;
            this.手表_是否支持一卡双号 = true;
            this.手表_是否支持天气 = true;
            this.手表_是否支持定位 = true;
            this.手表_是否支持轨迹播放 = true;


            this.手表_是否支持电子围栏 = data.gps == ENABLE;
            this.手表_是否支持心率 = data.heart_rate == ENABLE;
            this.手表_是否支持亲友圈 = data.relatives == ENABLE;
            this.手表_是否支持远程关机 = data.reboot == ENABLE;
            this.手表_是否支持计步 = data.pedometer == ENABLE;
            this.手表_是否支持查话费 = data.check_bill == ENABLE;
            this.手表_是否支持监护 = data.monitor == ENABLE;
            this.手表_是否支持寻机 = data.search_terminal == ENABLE;
            this.手表_是否支持调节音量 = data.volume == ENABLE;
            this.手表_是否支持闹钟 = data.alarm == ENABLE;
            this.手表_是否支持设置手表时间 = data.time_set == ENABLE;
            this.手表_是否支持语音提醒 = data.voice_notice == ENABLE;
            // Accepts both 1 and 2 as enabled, unlike every other field here.
            this.手表_是否支持许愿星 = data.q_a == ENABLE || data.q_a == 2;
            this.手表_是否支持行为模式 = data.behavior_mode == ENABLE;
            this.手表_是否支持微话 = data.wechat == ENABLE;
            this.手表_是否支持打电话 = data.make_call == ENABLE;
            this.手表_是否奥狮卡 = data.url_download == ENABLE;
            this.手表_是否支持脱落报警 = data.antioff == ENABLE;
        } else {
            this.手表_是否支持许愿星 = false;
            this.手表_是否奥狮卡 = false;
        }
    }

    /**
     * Uses the same length-16 and last-character rule as the imei check in resetTerminalConfig.
     */
    public void setCidMode(String cid) {
        this.手表_是否老人手表 = cid.length() == 16 && cid.endsWith("1");
        this.手表_是否宠物定位器 = cid.length() == 16 && cid.endsWith("a");
    }

    /**
     * Updating this flag alone changes the route addTerminalHandler takes on its next call while
     * 是否开启 is false.
     */
    public void setGps(int gps) {
        手表_是否支持电子围栏 = gps == ENABLE;
    }

    public void setRelatives(int relatives) {
        手表_是否支持亲友圈 = relatives == ENABLE;
    }

    private volatile boolean 手表_是否老人手表;
    private volatile boolean 手表_是否支持电子围栏;
    private volatile boolean 手表_是否支持亲友圈;
    private volatile boolean 手表_是否支持计步;
    private volatile boolean 手表_是否支持查话费;
    private volatile boolean 手表_是否支持监护;
    private volatile boolean 手表_是否支持寻机;
    private volatile boolean 手表_是否支持语音提醒;
    private volatile boolean 手表_是否支持许愿星;
    private volatile boolean 手表_是否支持远程关机;
    private volatile boolean 手表_student_product_enable;
    private volatile boolean 手表_child_product_enable = true;
    private volatile boolean 手表_是否宠物定位器;
    private volatile boolean 手表_是否支持行为模式;
    private volatile boolean 手表_是否支持脱落报警;

    private volatile boolean 手表_是否支持微话;
    private volatile boolean 手表_是否支持打电话;
    private volatile boolean 手表_是否支持闹钟;
    private volatile boolean 手表_是否支持调节音量;
    private volatile boolean 手表_是否支持设置手表时间;
    private volatile boolean 手表_是否奥狮卡;
    private volatile boolean 手表_是否支持心率;

    /**
     * Like the is...() queries below, this returns the server value from reset when 是否开启 is true,
     * otherwise the value from the terminal data.
     */
    public boolean isOldMainMode() {
        return 是否开启 ? 是否老人手表 : 手表_是否老人手表;
    }

    public boolean isSupportPedometer() {
        return 是否开启 ? 是否支持计步 : 手表_是否支持计步;
    }

    public boolean isPet_product_enable() {
        return 是否开启 ? 是否宠物定位器 : 手表_是否宠物定位器;
    }

    public boolean isQ_a_enable() {
        return 是否开启 ? 是否支持许愿星 : 手表_是否支持许愿星;
    }

    public boolean isBehavior_mode_enable() {
        return 是否开启 ? 是否支持行为模式 : 手表_是否支持行为模式;
    }

    public boolean isCheck_bill_enable() {
        return 是否开启 ? 是否支持查话费 : 手表_是否支持查话费;
    }

    public boolean isMonitor_enable() {
        return 是否开启 ? 是否支持监护 : 手表_是否支持监护;
    }

    private volatile boolean 是否支持拍照;

    public boolean isCamera_enable() {
        return 是否开启 ? 是否支持拍照 : 手表_是否支持拍照;
    }

    public boolean isWechat_enable() {
        if ("SAMPLE-BRAND".equals("\u793a\u4f8b\u54c1\u724c")) {
            return true;
        } else {
            return 是否开启 ? 是否支持微话 : 手表_是否支持微话;
        }
    }

    public boolean isVoice_notice_enable() {
        return 是否开启 ? 是否支持语音提醒 : 手表_是否支持语音提醒;
    }

    public boolean isSearch_terminal_enable() {
        return 是否开启 ? 是否支持寻机 : 手表_是否支持寻机;
    }

    private volatile boolean 是否支持定位模式;
    private volatile boolean 是否支持轨迹播放;
    private volatile boolean 是否支持定位;
    private volatile boolean 是否支持天气;
    private volatile boolean 是否支持一卡双号;
    private volatile boolean 是否支持线路规划;
    private volatile boolean 是否支持看世界;

    public boolean isWork_mode_enable() {
        return 是否开启 ? 是否支持定位模式 : 手表_是否支持定位模式;
    }

    public boolean isVolume_enable() {
        return 是否开启 ? 是否支持调节音量 : 手表_是否支持调节音量;
    }

    public boolean isAlarm_enable() {
        return 是否开启 ? 是否支持闹钟 : 手表_是否支持闹钟;
    }

    public boolean isTime_set_enable() {
        return 是否开启 ? 是否支持设置手表时间 : 手表_是否支持设置手表时间;
    }

    public boolean isTracker_enable() {
        return 是否开启 ? 是否支持轨迹播放 : 手表_是否支持轨迹播放;
    }

    public boolean isLocation_enable() {
        return 是否开启 ? 是否支持定位 : 手表_是否支持定位;
    }

    public boolean isweather_enable() {
        return 是否开启 ? 是否支持天气 : 手表_是否支持天气;
    }

    public boolean isfence_enable() {
        return 是否开启 ? 是否支持电子围栏 : 手表_是否支持电子围栏;
    }

    public boolean isfind() {
        return false;
    }

    public boolean isSIMtype() {
        return 是否开启 ? 是否支持一卡双号 : 手表_是否支持一卡双号;
    }

    public boolean isrouteplanning() {
        return 是否开启 ? 是否支持线路规划 : 手表_是否支持线路规划;
    }

    public boolean isshutdown_enable() {
        return 是否开启 ? 是否支持远程关机 : 手表_是否支持远程关机;
    }

    public boolean ismake_call_enable() {
        return 是否开启 ? 是否支持打电话 : 手表_是否支持打电话;
    }

    /**
     * This and the next three queries read only the 手表_ flag and ignore 是否开启, so reset never
     * affects them.
     */
    public boolean isfamily_enable() {
        return 手表_是否支持亲友圈;
    }

    public boolean oscard_enable() {
        return 手表_是否奥狮卡;
    }

    public boolean isheart_rate() {
        return 手表_是否支持心率;
    }

    public boolean is是否支持脱落报警() {
        return 手表_是否支持脱落报警;
    }

    /**
     * Returns the member whose openuserid equals openId. It never returns null for a null or empty
     * list.
     */
    public static QueryGroupInfoResult.Data findByOpenId(List<QueryGroupInfoResult.Data> groupChilds, String openId) {
        if (groupChilds == null || groupChilds.size() == 0) {
            // A placeholder with empty strings in the four id and relation fields; other fields
            // keep their defaults.
            QueryGroupInfoResult.Data data = new QueryGroupInfoResult.Data();
            data.openuserid = "";
            data.openuserkey = "";
            data.openuserterminalid = "";
            data.relation = "";
            return data;
        }
        for (QueryGroupInfoResult.Data t : groupChilds) {
            if (t.openuserid.equals(openId)) {
                return t;
            }
        }
        // With no match the first member is used. Example: for list [A, B], an openId matching B
        // returns B, and one matching neither returns A.
        return groupChilds.get(0);
    }

    public static Uri getUserIcon(QueryGroupInfoResult.Data data) {
        // Logging happens before the check, so a null URL is logged as "openuserimageurl=null".
        Logger.i2("openuserimageurl=" + data.openuserimageurl);
        // TextUtils.isEmpty treats both null and "" as empty, and both fall back to the default
        // icon.
        if (!TextUtils.isEmpty(data.openuserimageurl)) {
            return Uri.parse(data.openuserimageurl);
        }
        return ImageUtils.getUserDefIcon();
    }

    /**
     * Matching is case-sensitive: "PNG" or "Jpg" gives 0. A null extName throws
     * NullPointerException, because switching on a null String does.
     */
    public static int extName2Type(String extName) {
        int type;
        switch (extName) {
            case "png":
                //扩展名为PNG
                type = 1;
                break;
            case "jpg":
                //扩展名为JPG
                type = 2;
                break;
            case "bmp":
                //扩展名为BMP
                type = 3;
                break;
            default:
                //未知扩展名
                type = 0;
                break;
        }
        return type;
    }
}
