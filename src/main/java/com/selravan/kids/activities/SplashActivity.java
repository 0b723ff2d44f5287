/*
 * Launch screen that clears the app's notifications and asks for privacy consent until it is
 * given. It then routes the user to the guide, the login chooser or the main screen. Once consent
 * is stored, toLogin reads the "showguide" flag and takes newUser or oldUser. Both paths start an
 * update check and, with a stored user id, log in again or load terminal info before opening
 * MainActivity_. Every exit passes through jumpToMainAct or jumpToLoginAct, which share hasNewApp
 * and jumpToLogin: while an update dialog is open they defer, and the dialog's dismiss listener
 * makes the final jump.
 */
package com.selravan.kids.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.KeyEvent;

import cn.brinobex.product.util.ProductUiUtil;

import com.android.volley.VolleyError;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyHandler;
import com.selravan.kids.component.DownloadAppIntentService;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.mvp.login.phone.model.PhoneLoginModelImpl;
import com.selravan.kids.mvp.login.phone.presenter.onLoginListener;
import com.selravan.kids.mvp.login.wx.model.WXLoginModelImpl;
import com.selravan.kids.mvp.login.wx.presenter.OnWXLoginListener;
import com.selravan.kids.network.NetworkListener;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.socket.request.GetNewAppParams;
import com.selravan.kids.network.socket.request.QueryChannelConfigParams;
import com.selravan.kids.network.socket.response.GetNewAppResult;
import com.selravan.kids.network.socket.response.LoginOtherResult;
import com.selravan.kids.network.socket.response.LoginResult;
import com.selravan.kids.network.socket.response.QueryChannelConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AgreeSdkInit;
import com.selravan.kids.util.AppStatusUtil;
import com.selravan.kids.util.LoginUtil;
import com.selravan.kids.view.dialog.MyUpdateCommitDialog;
import com.selravan.kids.view.dialog.PrivateDialog;

import common.utils.Logger;
import common.utils.NetUtil;
import common.utils.PlatformUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.new_splash_activity)
public class SplashActivity extends BaseActivity {

    private static final String GESTURE_CONFIG = "gesture_config";
    private static final int GESTURE_LOCK = 3;
    /**
     * Delay in milliseconds for the JUMP_TO_LOGIN or TIME_LOCK message that oldUser posts when
     * deloyLoading is false.
     */
    private static final int STAY_TIME_MILLIS = 1000;
    private static final int TIME_LOCK = 2;
    public static final String GESTURELOCK = "gesturelock";
    private static final int TIMING = 4;
    private int lastTime = 5;
    /**
     * NO_NETWORK, JUMP_TO_LOGIN and TIMING are the codes handleMessage dispatches on;
     * processADRequest posts NO_NETWORK when NetUtil reports no connection.
     */
    private static final int NO_NETWORK = 5;
    private static final int JUMP_TO_LOGIN = 1;
    private NetworkModel networkModel;
    /**
     * True from the moment an update dialog is shown until it is dismissed; both jump methods
     * return without navigating while it is set.
     */
    private boolean hasNewApp;
    /**
     * Destination chosen so far: true sends jumpAction and the dialog's dismiss listener to the
     * login chooser, false to the main screen. Nothing in this class sets it back to false.
     */
    private boolean jumpToLogin;
    private boolean retBackFromGetData = false;
    private PhoneLoginModelImpl mPhoneLoginModel = null;
    private WXLoginModelImpl mWXLoginModel = null;
    /**
     * When true, oldUser calls showLastTime instead of posting its delayed message; it starts
     * false and afterView only assigns false.
     */
    private boolean deloyLoading = false;
    /**
     * Parcelable read from the launching intent's "terminal" extra.
     */
    TerminallistResult.Terminal notificationTerminal = null;
    private MyHandler handler = null;
    private AppDefault appDefault = null;
    private PrivateDialog mPrivateDialog = null;

    /**
     * Consuming Back on key-up, as onKeyDown does on key-down, stops the system from closing the
     * splash while routing is still running.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the entering transition has no animation; finish does
        // the same for the exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();
        //  利用兼容包的工具包把状态栏变透明
        AppStatusUtil.transparentStatusBar(this);

        // Created here, before afterView runs, because oldUser and the show...LastTime helpers
        // post messages to it.
        handler = new MyHandler(this);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs from SplashActivity_.onViewChanged, which fires when the layout is set at the end of
     * onCreate, so appDefault exists before the first onResume reads it.
     */
    @AfterViews
    void afterView() {
        appDefault = new AppDefault();

		notificationTerminal = getIntent().getParcelableExtra("terminal");

		if (notificationTerminal != null) {
            deloyLoading = false;
        }

        // Fetched on every launch, even before consent; processADRequest later reads the config
        // this stores.
        getChannelConfig();//获取渠道配置
        // Without stored consent the dialog holds the flow; with consent already stored, onResume
        // starts toLogin instead.
        if (!appDefault.isPrivacyPolicy()) {
            showPrivateDialog();
        }
    }

    /**
     * Removing "showguide" makes the next toLogin default to true and take newUser. The guide
     * version is set to GUIDE_VERSION here, so newUser then skips GuideActivity.
     */
    private void oldUser(SharedPreferences shares) {
        shares.edit().remove("showguide").apply();
        shares.edit().putBoolean("old", true).apply();
        AppDefault appDefult = new AppDefault();
        appDefult.setGuidePicVersion(BuildConfig.GUIDE_VERSION);
        networkModel = new NetworkModel();
        checkForUpdate();
        // With a stored user id, loading fetches terminal info directly, without the credential
        // login that newUser performs.
        if (appDefult.getUserid() != null) {
            if (deloyLoading) {
                showLastTime();
            } else {
                handler.sendEmptyMessageDelayed(TIME_LOCK, STAY_TIME_MILLIS);
            }
            loading(handler);
        } else {
            jumpToLogin = true;
            if (deloyLoading) {
                showLastTime();
            } else {
                handler.sendEmptyMessageDelayed(JUMP_TO_LOGIN, STAY_TIME_MILLIS);
            }
            // This call normally finishes the activity at once. The JUMP_TO_LOGIN message posted
            // above arrives 1000 ms later and always ends in jumpToLoginAct, which then stops at
            // the isFinishing check.
            jumpToLoginAct();
        }

    }

    private void newUser() {
        AppDefault appDefult = new AppDefault();
        // A stored guide version below GUIDE_VERSION opens the guide and finishes. No update check or
        // login happens on that path.
        if (appDefult.getGuidePicVersion() < BuildConfig.GUIDE_VERSION) {
            startActivity(GuideActivity_.class);
            finish();
        } else {
            networkModel = new NetworkModel();
            checkForUpdate();
            if (appDefult.getUserid() != null) {
                login();
            } else {
                jumpToLogin = true;
                jumpToLoginAct();
            }
        }

    }

    /**
     * Logs in again by the method recorded last time: WeChat when getLoginByWX is true, phone
     * otherwise. Success continues to loading. Any failure shows a toast and opens the login
     * chooser.
     */
    private void login() {
        AppDefault appDefult = new AppDefault();
        if (appDefult.getLoginByWX()) {
            // Created lazily and kept, so a second login call on a later resume reuses the same
            // model.
            if (mWXLoginModel == null) {
                mWXLoginModel = new WXLoginModelImpl();
            }
            mWXLoginModel.login(this, new OnWXLoginListener() {
                @Override
                public void loginSuccess(LoginOtherResult r) {
                    loading(handler);
                }

                @Override
                public void loginError() {
                    ProductUiUtil.toast(SplashActivity.this, R.string.login_error);
                    jumpToLoginAct();
                }
            });
        } else {
            String phone = appDefult.getUsername();
            String md5 = appDefult.getPassword();
            String code = appDefult.getCountry();
            // The phone path needs both the username and the stored password. If either is null,
            // no login is attempted and the login screen opens. The country code is passed on
            // even when it is null.
            if (phone != null && md5 != null) {
                if (mPhoneLoginModel == null) {
                    mPhoneLoginModel = new PhoneLoginModelImpl();
                }
                mPhoneLoginModel.Login(phone, md5, code, new onLoginListener() {
                    @Override
                    public void success(LoginResult result) {
                        loading(handler);
                    }

                    @Override
                    public void failed(int code, String error) {
                        ProductUiUtil.toast(SplashActivity.this, error);
                        jumpToLoginAct();
                    }

                    @Override
                    public void failed(int code, @StringRes int error) {
                        ProductUiUtil.toast(SplashActivity.this, error);
                        jumpToLoginAct();
                    }
                });
            } else {
                jumpToLoginAct();
            }
        }
    }

    /**
     * Asks the server for a newer version only when external storage is mounted. Errors are
     * ignored, so a failed check leaves routing to the login and loading paths.
     */
    private void checkForUpdate() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 请求更新
            networkModel.loadDataFromServer(new SocketRequest(new GetNewAppParams(1,
                    String.valueOf(BuildConfig.VERSION_CODE), "\u5c0f\u83f2\u5b88\u62a4"), new NetworkListener<GetNewAppResult>() {
                @Override
                public void onSuccess(GetNewAppResult appInfo) {
                    // Setting hasNewApp makes jumpToLoginAct and jumpToMainAct no-ops while the
                    // dialog is up, so neither screen can replace it, and a repeated check shows no
                    // second dialog.
                    if (appInfo.code == 0 && appInfo.result.url != null && !hasNewApp) {
                        hasNewApp = true;
                        showCommitDialog(appInfo);
                    }
                }

                @Override
                public void onError(VolleyError error) {

                }
            }));

        }
    }

    /**
     * The dialog's buttons only start or skip the download. Navigation happens in the dismiss
     * listener, which runs after either choice.
     */
    private void showCommitDialog(final GetNewAppResult appInfo) {
        final MyUpdateCommitDialog dialog = new MyUpdateCommitDialog(this, appInfo, new MyUpdateCommitDialog.UpdateCommitDialogCallBack() {

            @Override
            public void onCommit() {
                // DownloadAppIntentService receives the update URL under the "url" extra.
                Intent intent = new Intent(getApplicationContext(), DownloadAppIntentService.class);
                intent.putExtra("url", appInfo.result.url);
                startService(intent);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Cleared before jumping; otherwise jumpToLoginAct and jumpToMainAct would still
                // see the dialog as pending and return without navigating.
                hasNewApp = false;
                if (jumpToLogin) {
                    jumpToLoginAct();
                } else {
                    jumpToMainAct();
                }

            }
        });
        dialog.show();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Codes other than the three cases below, including TIME_LOCK, match no case and do
        // nothing here.
        switch (msg.what) {
            case NO_NETWORK:
                jumpAction();
                break;
            case JUMP_TO_LOGIN:
                processLoginAction();//处理登录请求
                break;
            case TIMING:
                processToMainAction();//处理登录进入主界面
                break;
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        retBackFromGetData = true;
        // Result code 200 opens the main screen; any other code falls back to jumpAction, which
        // follows the recorded jumpToLogin choice.
        if (resultCode == 200) {
            jumpToMainAct();
        } else {
            jumpAction();
        }
    }

    /**
     * LoginUtil.getTerInfo emits a status string. Only "SUCCESS" leads to the main screen; any
     * other value or an error shows the login error toast and opens the login chooser. The
     * subscription goes to addDisposable.
     */
    private void loading(Handler handler) {
        LoginUtil.getTerInfo(this)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        switch (s) {
                            case "SUCCESS":
                                jumpToMainAct();
                                break;
                            default:
                                ProductUiUtil.toast(SplashActivity.this, R.string.login_error);
                                jumpToLoginAct();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProductUiUtil.toast(SplashActivity.this, R.string.login_error);
                        jumpToLoginAct();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void jumpToMainAct() {
        // As in jumpToLoginAct: the update dialog navigates instead, and a closing splash opens no
        // second screen.
        if (hasNewApp || isFinishing()) {
            return;
        }
        // The current window width and height are saved in AppDefault before MainActivity_ starts.
        int ww = PlatformUtil.windowWidth(this);
        int wh = PlatformUtil.windowHeight(this);
        AppDefault appDefult = new AppDefault();
        appDefult.setWindowWidth(ww);
        appDefult.setWindowHeight(wh);
        Intent intent = new Intent(this, MainActivity_.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity_ in the
        // task instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void jumpToLoginAct() {
        // While an update dialog is pending, this only records the choice, and the dialog's dismiss
        // listener navigates instead. A splash that is already closing opens no second screen.
        jumpToLogin = true;
        if (!hasNewApp && !isFinishing()) {
            startActivity(ChooseLoginActivity_.class);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // getChannelConfig and the toLogin paths each assign a new NetworkModel, so this stops the
        // instance that was assigned last.
        if (networkModel != null) {
            networkModel.onStop();
        }
    }


    boolean isJumpFromNoNetWork = false;
    boolean isGDT = false;

    /**
     * Needs two calls to navigate. The first only sets isBack. The second jumps through
     * jumpAction, either at once (isAllready set or no network) or after setting isAllready and
     * going through adsClosed.
     */
    void next() {
        if (isBack) {
            // The assignment inside the condition records whether the jump is due to a missing
            // network; it is evaluated only when isAllready is false.
            if (isAllready || (isJumpFromNoNetWork = !NetUtil.checkNet(this))) {
                jumpAction();
            } else {
                isAllready = true;
                adsClosed();

            }
        } else {
            isBack = true;
        }
    }

    boolean isBack = false;
    boolean isAllready = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key-down events are consumed, so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void adsClosed() {
        jumpAction();
    }

    /**
     * Common routing point for the NO_NETWORK message, onReceiveResult and the ad paths; the
     * recorded jumpToLogin choice picks the screen.
     */
    void jumpAction() {
        if (jumpToLogin) {
            jumpToLoginAct();
        } else {
            jumpToMainAct();
        }
    }

    void getChannelConfig() {
        // Replaces networkModel with a new instance. A reply with code 0 is stored in AppDefault;
        // errors are ignored.
        networkModel = new NetworkModel();
        QueryChannelConfigParams qc = new QueryChannelConfigParams();
        networkModel.loadDataFromServer(new SocketRequest(qc,
                new NetworkListener<QueryChannelConfigResult>() {
                    @Override
                    public void onSuccess(QueryChannelConfigResult appInfo) {
                        if (appInfo.code == 0) {
                            new AppDefault().setChannelConfig(appInfo);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                }));
    }


    //显示广告的流程
    void processADRequest() {
        AppDefault a = new AppDefault();
        // Ads count as shown only when a channel config is stored, its showfirstads is 1 and the
        // device runs below Android 7.0 (API 24). Without network the NO_NETWORK message jumps at
        // once. Without ads the flow jumps through adsClosed. With ads it jumps now only if next
        // has already run once.
        isShowAds = a.getChannelConfig() != null &&
                a.getChannelConfig().showfirstads == 1 && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
        if (!NetUtil.checkNet(this)) {
            isJumpFromNoNetWork = true;
            showNoNetAndNotToShowAdsLastTime(NO_NETWORK);
        } else if (!isShowAds) {
            isAllready = true;
            adsClosed();
        } else if (isBack) {
            jumpAction();
        }
    }

    boolean isShowAds = false;//是否显示广告
    boolean isShowAdsFailed = false;

    //进入下一界面 是否显示广告 是否出现错误 是否显示
    void processLoginAction() {
        // JUMP_TO_LOGIN is posted only after jumpToLogin is set true, so the jumpAction branch
        // also ends at the login chooser.
        if (isShowAdsFailed || !isShowAds) {
            jumpToLoginAct();
        } else {
            jumpAction();
        }
    }


    void processToMainAction() {
        jumpToMainAct();
    }

    /**
     * Empty, so when deloyLoading is true oldUser schedules no timed message at all.
     */
    void showLastTime() {
    }

    void showNoAdsLastTime(int what) {
        // sendEmptyMessage queues the code with no delay.
        handler.sendEmptyMessage(what);
    }

    void showNoNetAndNotToShowAdsLastTime(int what) {
        handler.sendEmptyMessage(what);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs toLogin on every resume once consent is stored, so the routing starts over if the
        // splash is paused and resumed before it finishes.
        if (appDefault.isPrivacyPolicy()) {
            toLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When isGDT is set, a pause resets isBack, so next needs two calls again.
        if (isGDT) {
            isBack = false;
        }
    }

    /**
     * Builds the dialog only once. Refusing closes the splash; agreeing stores consent and runs
     * initApplication, which ends in toLogin because onResume will not run again. An open dialog
     * is dismissed before show is called again.
     */
    private void showPrivateDialog() {
        if (mPrivateDialog == null) {
            mPrivateDialog = new PrivateDialog(this);
            mPrivateDialog.setOnClickButBack(new PrivateDialog.OnClickButBack() {
                @Override
                public void clickRefuse() {
                    mPrivateDialog.dismiss();
                    finish();
                }

                @Override
                public void clickPass() {
                    mPrivateDialog.dismiss();

                    appDefault.setPrivacyPolicy(true);

                    initApplication();
                }
            });
        }
        if (mPrivateDialog.isShowing()) {
            mPrivateDialog.dismiss();
        }
        mPrivateDialog.show();
    }

    private int isInitApp = 0;

    private void initApplication() {
        if (isInitApp != 0) {//0 没有初始化过,1 正在初始化,2 初始化完成
            return;
        } else {
            isInitApp = 1;
        }

        // Subscribed and observed on the main thread, so AgreeSdkInit.init runs on the UI thread.
        // One onNext marks initialisation done and starts toLogin. An error resets isInitApp to 0
        // so initApplication can run again.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AgreeSdkInit.getInstance().init(MyApplication.getInstance());
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        isInitApp = 2;
                        toLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e);
                        isInitApp = 0;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The key defaults to true when absent, so a first install goes through newUser.
     */
    private void toLogin() {
        SharedPreferences shares = this.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        if (shares.getBoolean("showguide", true)) {
            newUser();
        } else {
            oldUser(shares);
        }
    }
}
