/*
 * Prepares the logged-in user's devices. getTerInfo returns an Observable that, while the activity
 * is in the foreground, tries to fetch the device list, configs and device info in one multi
 * request. It then stores them with save and refreshes icon paths with getImagesFromNet. It emits
 * SUCCESS after the first pass that completes, or ERROR after five failed passes, and completes in
 * both cases. When no videouserid is stored, it also starts a WX or phone login whose success
 * listener saves the returned videouserid.
 */
package com.selravan.kids.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import cn.brinobex.product.util.ProductUtil;

import com.android.volley.socket.SocketClient;
import com.android.volley.socket.SocketNetwork;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.mvp.login.wx.model.WXLoginModelImpl;
import com.selravan.kids.mvp.login.wx.presenter.OnWXLoginListener;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.LoginResult;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.network.util.TerminalIconService;
import com.selravan.kids.network.util.UserInfoService;

import common.utils.MyLogger;
import common.utils.NetUtil;
import common.utils.PlatformUtil;
import common.utils.ThreadTransformer2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class LoginUtil {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String PASSWORD_ERROR = "PASSWORD_ERROR";

    public static Observable<String> getTerInfo(final Activity activity) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The credentials are read once per subscription and reused on every retry.
                AppDefault default1 = new AppDefault();
                String userid = default1.getUserid();
                String userkey = default1.getUserkey();
                int num = 0;

                SocketNetwork networkImpl = SocketClient.initSocketNetwork(activity);
                // The loop runs only while the activity is in the foreground; if the activity
                // leaves, subscribe returns without emitting.
                while (PlatformUtil.isRunningForeground(activity)) {
                    if (NetUtil.checkNet(activity)) {
                        try {
                            // The login is used here only to store videouserid. Its failures are
                            // ignored, and the device fetch below goes ahead regardless.
                            if (default1.getVideouserid() == null) {
                                if (default1.getLoginByWX()) {
                                    new WXLoginModelImpl().login(new OnWXLoginListener() {
                                        @Override
                                        public void loginSuccess(LoginOtherResult result) {

                                            new AppDefault().setVideouserid(result.result.videouserid);
                                            Log.i("InitContextService", result.result.videouserid);

                                        }

                                        @Override
                                        public void loginError() {

                                        }
                                    });
                                } else {
                                    new PhoneLoginModelImpl().Login(default1.getUsername(), default1.getPassword(), default1.getCountry(), new onLoginListener() {
                                        @Override
                                        public void success(LoginResult result) {
                                            new AppDefault().setVideouserid(result.result.videouserid);
                                            Log.i("InitContextService", result.result.videouserid);
                                        }

                                        @Override
                                        public void failed(int error, int subError) {

                                        }

                                        @Override
                                        public void failed(int error, String msg) {

                                        }
                                    });
                                }
                            }

                            InitContextIntentService.FirstRequest command = new InitContextIntentService.FirstRequest();
                            // performMultiRequest fills the results on command, which save and
                            // getImagesFromNet then read. An exception from any of these steps
                            // counts the pass as failed, and it is retried.
                            networkImpl.performMultiRequest(command);
                            save(activity, command, default1, userid);
                            getImagesFromNet(activity, command.terminallistResult.result, userid, userkey);
                            // Each emission checks isDisposed, so nothing is sent to a subscriber
                            // that has already gone.
                            if (!e.isDisposed()) {
                                e.onNext(SUCCESS);
                            }
                            if (!e.isDisposed()) {
                                e.onComplete();
                            }
                            return;
                        } catch (Exception exce) {
                            exce.printStackTrace();
                        }
                    }
                    // num counts every pass that did not succeed, whether the network was down or
                    // a step threw. Passes 1 to 4 each sleep 3 s after failing, and the fifth
                    // failure emits ERROR at once, so about 12 s of waiting plus request time pass
                    // before giving up.
                    num++;
                    if (num == 5) {
                        if (!e.isDisposed()) {
                            e.onNext(ERROR);
                        }
                        if (!e.isDisposed()) {
                            e.onComplete();
                        }
                        return;
                    }
                    SystemClock.sleep(3000);
                }
            }
        }).compose(new ThreadTransformer2<String>());
    }

    /**
     * Writes the fetched device list into the per-user, per-device and per-user-device stores.
     * configs[i] and infos.get(i) are paired with terminal i by position, so the three results
     * must come back in the same order and length.
     */
    private static void save(Activity activity, InitContextIntentService.FirstRequest command, AppDefault default1, String userid) {
        SharedPreferences sp = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        List<TerminallistResult.Terminal> terminals = command.terminallistResult.result;
        if (terminals != null && !terminals.isEmpty()) {
            List<QueryUserTerminalInfoResult.Data> infos = command.terminalInfoResult.result;
            new UserDefault(userid).setTerminals(terminals);
            int length = terminals.size();
            TerminallistResult.Terminal terminal;

            // When the "old" flag is set in the config preferences, icons saved under
            // userterminalid + "icon" and headers saved under userid + terminalid + "header" are
            // copied into each UserTerminalDefault. The flag is removed after a non-empty list, so
            // the copy runs at most once.
            boolean isUpdate = sp.getBoolean("old", false);
            for (int i = 0; i < length; i++) {
                terminal = terminals.get(i);
                new TerminalDefault(terminal.terminalid).setConfig(command.configs[i].result);
                UserTerminalDefault userTerminalDefault = new UserTerminalDefault(terminal.userterminalid);
                userTerminalDefault.setInfo(infos.get(i));
                if (isUpdate) {
                    String icon = sp.getString(terminal.userterminalid + "icon", null);
                    if (icon != null)
                        userTerminalDefault.setIconPath(icon);


                    String header = sp.getString(userid + terminal.terminalid + "header", null);
                    if (header != null)
                        userTerminalDefault.setHeader(header);
                }
            }
            sp.edit().remove("old").apply();
        } else {
            if (default1.getLoginByWX())
                new UserDefault(default1.getUserid()).setTerminals(null);
            else
                new UserDefault(userid).setTerminals(null);
        }
    }

    /**
     * Requests the user's own icon, then decides for each device whether its stored icon path
     * should become the server URL.
     */
    private static void getImagesFromNet(Activity activity, List<TerminallistResult.Terminal> terminals, String userid, String userkey) {
        MyLogger.kLog().i("getImagesFromNet========WX");
        UserInfoService.getUserIcon(userid, userkey);

        for (TerminallistResult.Terminal data : terminals) {
            UserTerminalDefault userTerminalDefault = new UserTerminalDefault(data.userterminalid);
            String local = userTerminalDefault.getIconPath();
            String net = TerminalIconService.getIconUrl(userkey, data.userterminalid);
            // The server URL replaces the local path when the local one counts as empty by
            // ProductUtil.isNull, or when the server gives a non-empty URL that differs. For
            // example, local "a" with net "b" gives "b", and local "a" with an empty net keeps
            // "a". An empty local takes net even if net is empty too.
            if (ProductUtil.isNull(local) || (!ProductUtil.isNull(net) && !local.equals(net))) {
                userTerminalDefault.setIconPath(net);
            }
        }
    }
}
