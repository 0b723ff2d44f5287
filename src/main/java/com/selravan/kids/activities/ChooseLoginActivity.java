/*
 * Entry login screen that offers a presenter-driven login through wx_login_iv and a phone login.
 * The phone login button is toggled by tapping phone_login_tv and hidden by tapping the root. The
 * presenter reports back through the WXLoginView callbacks: startLogin shows progress, and
 * successLogin either starts InitContextIntentService with a result receiver or, for an account
 * not yet bound, opens the bind-phone screen. loginError shows a dialog that can open the app
 * market. A successful service result and a phone login that returns 2001 both lead to toMain, and
 * back must be pressed twice within two seconds to close.
 */
package com.selravan.kids.activities;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.base.MyResultReceiver;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.mvp.login.wx.presenter.LoginPresenter;
import com.selravan.kids.mvp.login.wx.presenter.Presenter;
import com.selravan.kids.mvp.login.wx.view.WXLoginView;
import com.selravan.kids.util.AppStatusUtil;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.umeng.analytics.MobclickAgent;

import common.utils.MyLogger;
import common.utils.PlatformUtil;
import common.utils.PromptUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_login2)
public class ChooseLoginActivity extends BaseActivity implements WXLoginView {
    /**
     * Mirrors whether phone_login_iv is visible; both toggle handlers update the flag and the view
     * together so they stay in step.
     */
    boolean isPhoneLoginShow = false;

    @ViewById(R.id.phone_login_iv)
    View phone_login_iv;

    /**
     * Assigned in setUpView, so wxLogin depends on that method having run first.
     */
    Presenter presenter;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppStatusUtil.transparentStatusBar(this);
    }

    @AfterViews
    void setUpView () {
        presenter = new LoginPresenter(this, this);
    }

    @Click(R.id.wx_login_iv)
    void wxLogin () {
        MobclickAgent.onEvent(this, "ChooseLoginAct_wx_login");
        //开始登录
        presenter.start();
    }

    @Click(R.id.phone_login_iv)
    void phoneLoin () {
        MobclickAgent.onEvent(this, "ChooseLoginAct_phone_login");
        Intent toLogin = new Intent(this, LoginActivity2.class);
        // Request code 2000 is matched in onActivityResult together with result code 2001.
        startActivityForResult(toLogin, 2000);
    }

    @Click(R.id.root_rl)
    void hideOtherLoginBtn () {
        if (isPhoneLoginShow) {
            isPhoneLoginShow = false;
            phone_login_iv.setVisibility(View.INVISIBLE);
        }
    }

    @Click(R.id.phone_login_tv)
    void showPhoneLoginBtn () {

        if (isPhoneLoginShow) {
            isPhoneLoginShow = false;
            phone_login_iv.setVisibility(View.INVISIBLE);
        } else {
            isPhoneLoginShow = true;
            phone_login_iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startLogin () {
        showProgress();
    }

    @Override
    public void successLogin (boolean alreadyBinding) {
        hideProgress();
        if (alreadyBinding) {
            // Progress is shown again to cover the initialization service started below.
            showProgress();
            AppDefault appDefault = new AppDefault();
            appDefault.setLoginByWX(true);

            Intent toInit = new Intent(this, InitContextIntentService.class);
            // Handler() binds to the calling thread's looper, so this callback has to run on a
            // thread that has one, such as the main thread.
            MyResultReceiver receiver = new MyResultReceiver(new Handler(), this);
            toInit.putExtra("RECEIVER", receiver);
            startService(toInit);
        } else {
            MyLogger.kLog().i("=====绑定账号");
            startActivity(BindPhoneActivity_.class);
        }

    }

    @Override
    public void waitLongTime () {
        hideProgress();
        PromptUtil.toast(this, "登录失败,请再次进行登录");
    }

    @Override
    public void loginError (String error) {
        // The commit button opens the market page for the package id in the URI; resolveActivity
        // checks that some app handles market URIs and otherwise falls back to a toast.
        DialogUtil.MyPromptDialog(this, "提示", error, new CommitDialogCallBack() {
            @Override
            public void onCommit () {
                Uri uri = Uri.parse("market://details?id=" + "com.tencent.mm");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    PromptUtil.toast(ChooseLoginActivity.this, "打开应用市场失败,请到应用市场下载微信");
                }
            }

            @Override
            public void onCancel () {

            }
        }).show();
        hideProgress();
    }

    @Override
    protected void onReceiveResult (int resultCode, Bundle resultData) {
        hideProgress();
        // Only InitContextIntentService.SUCCESS goes on to the main screen; any other code keeps
        // the user here and shows a network-error toast.
        switch (resultCode) {
            case InitContextIntentService.SUCCESS: {
                toMain();
                break;
            }
            default: {
                PromptUtil.toast(getApplicationContext(), R.string.network_error);
            }
        }
    }

    private void toMain () {
        int windowWidth = PlatformUtil.windowWidth(this);
        int windowHeight = PlatformUtil.windowHeight(this);
        AppDefault appDefault = new AppDefault();
        appDefault.setWindowWidth(windowWidth);
        appDefault.setWindowHeight(windowHeight);
        Intent toMain = new Intent(this, MainActivity_.class);
        // CLEAR_TOP removes activities above an existing main-screen instance in the task, and
        // finish then closes this screen as well.
        toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(toMain);
        finish();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the phone login's success code: toMain runs first, and the add-watch screen is
        // started after it only when the result carries addTerminal=true.
        if (requestCode == 2000 && resultCode == 2001) {
            toMain();
            if (data != null && data.getBooleanExtra("addTerminal", false)) {
                startActivity(new Intent(this, AddWatchActivity.class));
            }
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in elapsedRealtime milliseconds.
     */
    private long exitTime = 0;

    public boolean onKeyDown (int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = SystemClock.elapsedRealtime();
            // Example: a press at 10000 that shows the toast sets exitTime to 10000; a press at
            // 11500 differs by 1500 and finishes, while a press at 12500 differs by 2500 and only
            // shows the toast again.
            if (currentTime - exitTime > 2000) {
                PromptUtil.toast(getApplicationContext(), R.string.press_to_exit);
                exitTime = currentTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether the usage-stats app op is MODE_ALLOWED for this package's uid; if the
     * package lookup throws NameNotFoundException, it returns false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean checkUSAGESTATSPermission() {
        boolean granted = false;
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            granted = (mode == AppOpsManager.MODE_ALLOWED);
            //上述代码块完成了Android平台对获取手机使用情况权限的监测
            granted = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName) == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return granted;
    }
}
