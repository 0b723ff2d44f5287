/*
 * Settings screen for the signed-in account. Once the layout is bound, it fills in the account
 * line, nickname and avatar from stored preferences, then refreshes them with a blocking socket
 * query wrapped in an RxJava Observable. Click handlers open related screens, start account
 * deletion and log out. Deletion goes ahead only when the server returns an empty terminal list.
 * Logout clears the stored user id, key and password and posts a "2" message. The screen registers
 * with the EventBus only when it opens the user-info or phone-binding screens, and then reacts to
 * their "10" and "1" messages. setupViews must run before any handler, because the handlers read
 * the appDefault, userDefault and networkModel fields it assigns.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brinobex.product.ui.NiceImageView;
import cn.brinobex.product.util.ProductUtil;

import com.selravan.kids.R;
import com.selravan.kids.base.BaseActivity;
import com.selravan.kids.bean.StringMessage;
import com.selravan.kids.component.DownloadAppIntentService;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.ImageUriFactory;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.juphoon.JCSDK;
import com.selravan.kids.logic.PushManagerUtil;
import com.selravan.kids.mvp.NetworkModel;
import com.selravan.kids.network.SocketRequest;
import com.selravan.kids.network.http.request.QueryUserImage;
import com.selravan.kids.network.http.request.WriteOffTrueParams;
import com.selravan.kids.network.http.response.GetUserInfoResult;
import com.selravan.kids.network.http.response.QueryUserImageResult;
import com.selravan.kids.network.socket.request.TerminalListParams;
import com.selravan.kids.network.socket.request.UpdatePushNotificationParams;
import com.selravan.kids.network.socket.response.BasicResult;
import com.selravan.kids.network.socket.response.GetNewAppResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.networknew.NetworkClient;
import com.selravan.kids.util.DialogUtil;
import com.selravan.kids.util.GlideUtil;
import com.selravan.kids.view.AppInfo;
import com.selravan.kids.view.ImageUtils;
import com.selravan.kids.view.dialog.CommitDialogCallBack;
import com.selravan.kids.view.dialog.LoginOutDialog;
import com.selravan.kids.view.dialog.MyUpdateCommitDialog;
import com.umeng.analytics.MobclickAgent;

import common.utils.MyLogger;
import common.utils.PromptUtil;
import common.utils.ThreadTransformer2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_app_setting2)
public class AppSettingActivity extends BaseActivity {
    /**
     * Taken from the application singleton when the activity is constructed; all three blocking
     * socket requests in this class go through it.
     */
    private NetworkClient networkClient = MyApplication.getInstance().getNetworkClient();
    @ViewById(R.id.username_tv)
    TextView username_tv;
    @ViewById(R.id.about_rl)
    View about_rl;
    @ViewById(R.id.user_nickname_tv)
    TextView user_nickname_tv;
    @ViewById(R.id.user_header_iv)
    NiceImageView user_header_iv;
    @ViewById(R.id.bing_phone_rl)
    AppInfo bing_phone_rl;
    @ViewById(R.id.wx_gg_rl)
    View wx_gg_rl;
    /**
     * Both preference holders stay null until setupViews runs; userDefault is keyed by the current
     * user id.
     */
    AppDefault appDefault;
    UserDefault userDefault;
    /**
     * Comes from getTerminal() and may be null; each handler that uses it either checks for null
     * or hands it on to the next screen.
     */
    private TerminallistResult.Terminal terminal;
    NetworkModel networkModel;
    /**
     * Created on the first logout click and reused afterwards.
     */
    private LoginOutDialog mLoginOutDialog = null;

    @AfterViews
    void setupViews() {
        appDefault = new AppDefault();

        String username = "";
        // The stored username is shown for non-WX logins and for WX logins of type 1. Any other WX
        // login falls back through phone, then phonea, then the WX nickname. Example: a type-2 WX
        // login whose stored result has an empty phone and a phonea set displays phonea.
        if (!appDefault.getLoginByWX() || (appDefault.getLoginByWX() && appDefault.getWXLoginType() == 1)) {
            username = appDefault.getUsername();
        } else {
            UserDefault userDefault = new UserDefault(appDefault.getUserid());
            if (userDefault.getLoginOtherResult() != null && userDefault.getLoginOtherResult().result != null && !TextUtils.isEmpty(userDefault.getLoginOtherResult().result.phone)) {
                username = userDefault.getLoginOtherResult().result.phone;
            } else if (userDefault.getLoginOtherResult() != null && userDefault.getLoginOtherResult().result != null && !TextUtils.isEmpty(userDefault.getLoginOtherResult().result.phonea)) {
                username = userDefault.getLoginOtherResult().result.phonea;
            } else {
                username = appDefault.getWXUserNickName();
            }
        }
        // The label prefix depends only on whether the login was through WX, not on the WX login
        // type.
        if (appDefault.getLoginByWX()) {
            username_tv.setText(getString(R.string.set_wx_number) + ": " + username);
        } else {
            username_tv.setText(getString(R.string.account_desc) + ": " + username);
        }

        // Created here because onStop and logout both call it.
        networkModel = new NetworkModel();
        // Must be set before updateUserIcon, which falls back to the terminal's header image.
        terminal = getTerminal();
        userDefault = new UserDefault(appDefault.getUserid());
        // Draws the cached avatar at once; getUserInfo below replaces it if the server answers
        // with code 0.
        updateUserIcon();

        GetUserInfoResult getuserinfo_result = userDefault.getInfo();
        // WX logins show the WX nickname; other logins show the cached profile name, and the text
        // view is left untouched when that name is empty.
        if (appDefault.getLoginByWX()) {
            user_nickname_tv.setText(appDefault.getWXUserNickName());
        } else if (getuserinfo_result != null && !TextUtils.isEmpty(getuserinfo_result.name)) {
            user_nickname_tv.setText(getuserinfo_result.name);
        }
        getUserInfo();
        // The bind-phone row appears only for WX logins: type 1 shows the bound text in grey, any
        // other type shows the not-bound text in red.
        if (!appDefault.getLoginByWX()) {
            bing_phone_rl.setVisibility(View.GONE);
        } else {
            bing_phone_rl.setVisibility(View.VISIBLE);

            if(appDefault.getWXLoginType()==1){
                bing_phone_rl.setRightTextStrColor(getString(R.string.choose_wx_bind_phone),
                        ContextCompat.getColor(AppSettingActivity.this,R.color.text_color_666));
            }else{
                bing_phone_rl.setRightTextStrColor(getString(R.string.choose_wx_no_bind_phone),
                        ContextCompat.getColor(AppSettingActivity.this,R.color.red_color));
            }
        }
    }
    /**
     * For a WX login the avatar is the WX head URL. Otherwise it is the stored server icon URL if
     * one exists, else the terminal's header image when a terminal is known, else the default
     * icon.
     */
    private void updateUserIcon() {
        String userImage = userDefault.getIconUrl();
        Uri uri;
        if (appDefault.getLoginByWX()) {
            uri = Uri.parse(appDefault.getWXUserHeadUrl());
        } else {
            uri = ImageUtils.getUserDefIcon();
            if(!ProductUtil.isNull(userImage)&&!appDefault.getLoginByWX()){
                uri = ImageUriFactory.getHttpUri(userImage);
            }else{
                if (terminal != null) {
                    UserTerminalDefault terminalDefault = new UserTerminalDefault(terminal.userterminalid);
                    String iconPath = terminalDefault.getHeader();
                    File file = new File(iconPath);
                    // A header path that exists on disk loads as a file; any other path is treated
                    // as an asset name.
                    uri = file.exists() ? ImageUriFactory.getFileUri(iconPath) : ImageUriFactory.getAssetsUri(iconPath);
                }
            }
        }
        GlideUtil.show(user_header_iv, uri);
    }

    /**
     * Fetches nickname, area, sex, age and icon URL with a blocking socket call made inside
     * subscribe, then caches them and redraws the screen in onNext.
     */
    private void getUserInfo() {

        Observable.create(new ObservableOnSubscribe<QueryUserImageResult>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<QueryUserImageResult> e) throws Exception {
                QueryUserImageResult result = networkClient.socketBlockingRequest(QueryUserImageResult.class,new
                        QueryUserImage(appDefault.getUserid(),appDefault.getUserkey()));
                // Only code 0 emits an item. A null result or any other code completes without
                // one, so the cached profile and avatar stay as they are.
                if (result != null && result.code == 0) {
                    // Emitting is skipped once the subscription has been disposed.
                    if(!e.isDisposed()){
                        e.onNext(result);
                    }
                } else {
                    if(!e.isDisposed()){
                        e.onComplete();
                    }
                }

            }
        }).compose(new ThreadTransformer2<>()).subscribe(new Observer<QueryUserImageResult>() {


            @Override
            public void onComplete() {
                hideProgress();
            }


            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Hands the subscription to the base activity so it can be tracked alongside the
                // others.
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull QueryUserImageResult result) {
                // Saves the server profile and icon URL before calling updateUserIcon, so a non-WX
                // login picks up the new URL on this redraw.
                GetUserInfoResult getuserinfo_result = new GetUserInfoResult();
                getuserinfo_result.name = result.result.nickname;
                getuserinfo_result.area = result.result.area;
                getuserinfo_result.sex = result.result.sex;
                getuserinfo_result.age = result.result.age;
                userDefault.setInfo(getuserinfo_result);
                userDefault.setIconUrl(result.result.narrowimageurl);
                updateUserIcon();
                // WX logins keep showing the WX nickname, so only non-WX logins take the server
                // name.
                if (!appDefault.getLoginByWX() && !TextUtils.isEmpty(getuserinfo_result.name)) {
                    user_nickname_tv.setText(getuserinfo_result.name);
                }
            }

        });
    }

    @Click(R.id.userinfo_rl)
    void userInfo() {
        MobclickAgent.onEvent(AppSettingActivity.this, "appSettingAct_jump2userInfo");
        // Registering here lets the user-info screen's "10" message reach onEvent. The
        // isRegistered check prevents a second registration when the row is tapped again.
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (terminal != null) {
            startActivityWithTerminal(UserInfoActivity_.class, terminal);
        } else {
            startActivity(UserInfoActivity_.class);
        }
    }

    /**
     * EventBus delivers StringMessage posts here by method name. On "10", a WX login reruns all of
     * setupViews, while any other login refetches the profile and redraws the avatar. On "1", it
     * re-posts "1" as a plain String, refreshes and closes the screen. Other messages are ignored.
     */
    public void onEvent(StringMessage message) {
        switch (message.msg) {
            case "10":
                if (appDefault.getLoginByWX()) {
                    setupViews();
                } else {
                    getUserInfo();
                    updateUserIcon();
                }
                break;
            case "1":
                MyLogger.kLog().i("绑定后有消息");
                EventBus.getDefault().post("1");
                setupViews();
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Relies on setupViews having created networkModel.
        networkModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        // Pairs with the conditional registrations in userInfo and bindPhoneLayout.
        eventBus.unregister(this);
    }

    /**
     * Account deletion is gated on the terminal list: an empty list opens the confirmation dialog,
     * a non-empty one only shows a toast. Example: two bound terminals give size 2, so
     * write_off_terminal is shown and no dialog opens. A null result or a non-zero code reaches
     * onError and shows get_terminal_list_error.
     */
    @Click(R.id.write_off)
    public void clickWriteOff() {

        Observable.create(new ObservableOnSubscribe<TerminallistResult>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<TerminallistResult> emitter) throws Exception {
                TerminallistResult result = networkClient.socketBlockingRequest(TerminallistResult.class, new TerminalListParams(appDefault.getUserkey(), appDefault.getUserid()));
                if (result != null && result.code == 0) {
                    if(!emitter.isDisposed()){
                        emitter.onNext(result);
                    }
                } else {
                    if(!emitter.isDisposed()){
                        emitter.onError(new RuntimeException());
                    }

                }
            }
        }).compose(new ThreadTransformer2<>()).subscribe(new Observer<TerminallistResult>() {
            @Override
            public void onError(@NonNull Throwable e) {
                hideProgress();
                PromptUtil.toast(AppSettingActivity.this, R.string.get_terminal_list_error);
            }

            @Override
            public void onComplete() {
                hideProgress();
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // The progress indicator shown here is hidden on whichever of onNext, onError or
                // onComplete runs.
                showProgress();
                addDisposable(d);
            }

            @Override
            public void onNext(@NonNull TerminallistResult result) {
                hideProgress();
                if (result.code == 0) {
                    if (result.result.size() <= 0) {
                        showWriteOffDia();
                    } else {
                        PromptUtil.toast(AppSettingActivity.this, R.string.write_off_terminal);
                    }
                } else {
                    onError(new RuntimeException());
                }
            }
        });
    }

    /**
     * Asks for confirmation, then sends the deletion request. Code 0 leads to logout, which clears
     * the credentials and closes this screen. A null result or any other code shows
     * write_off_error.
     */
    private void showWriteOffDia() {

        showDetermine(getString(R.string.write_off), getString(R.string.write_off_content),
                getString(R.string.write_off_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Observable.create(new ObservableOnSubscribe<BasicResult>() {
                            @Override
                            public void subscribe(@NonNull ObservableEmitter<BasicResult> emitter) throws Exception {
                                BasicResult result = networkClient.socketBlockingRequest(BasicResult.class, new WriteOffTrueParams(appDefault.getUserid(), appDefault.getUserkey()));
                                if (result != null && result.code == 0) {
                                    if(!emitter.isDisposed()){
                                        emitter.onNext(result);
                                    }

                                } else {
                                    if(!emitter.isDisposed()){
                                        emitter.onError(new RuntimeException());
                                    }
                                }
                            }
                        }).compose(new ThreadTransformer2<>()).subscribe(new Observer<BasicResult>() {
                            @Override
                            public void onError(@NonNull Throwable e) {
                                hideProgress();
                                PromptUtil.toast(AppSettingActivity.this, R.string.write_off_error);
                            }

                            @Override
                            public void onComplete() {
                                hideProgress();
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                showProgress();
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(@NonNull BasicResult result) {
                                hideProgress();
                                if (result.code == 0) {
                                    logout();
                                } else {
                                    onError(new RuntimeException());
                                }
                            }
                        });
                    }
                });
    }


    @Click(R.id.about_rl)
    void about() {
        MobclickAgent.onEvent(AppSettingActivity.this, "appSettingAct_jump2about");
        startActivity(AboutActivity.class);
    }

    @Click(R.id.exit_account)
    void exit() {
        if (mLoginOutDialog == null) {
            mLoginOutDialog = new LoginOutDialog(this);
        }

        // The listener is set again on every click, even when the dialog is reused; a dialog that
        // is already showing is dismissed before show is called again.
        mLoginOutDialog.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        if (mLoginOutDialog.isShowing()) {
            mLoginOutDialog.dismiss();
        }

        mLoginOutDialog.show();
    }

    @Click(R.id.offline_map_rl)
    void offlineMap() {


    }

    /**
     * Runs the shutdown steps in order. The first call is wrapped so that any exception it throws
     * is ignored and the remaining steps still run.
     */
    private void logout() {
        try {

            JCSDK.getInstance().logout();
        }catch (Exception e){}
        MobclickAgent.onEvent(this, "appSettingAct_exit_account");
        PushManagerUtil.stop();
        // Built while the user key and id are still stored, because the lines below set them to
        // null.
        UpdatePushNotificationParams params = new UpdatePushNotificationParams(appDefault.getUserkey(), appDefault.getUserid(), appDefault.getPushClientId(), 2);
        SocketRequest request = new SocketRequest(params, null);
        networkModel.loadDataFromServer(request);
        // The stored login goes, so the next launch opens the login choice.
        appDefault.setUserid(null);
        appDefault.setUserkey(null);
        appDefault.setPassword(null);
        finish();
        // Posted after finish so other subscribers can react to the logout.
        EventBus.getDefault().post(new StringMessage("2"));
    }

    private void showCommitDialog(final GetNewAppResult appInfo) {
        // Confirming starts DownloadAppIntentService with the update URL in the "url" extra;
        // cancelling does nothing.
        MyUpdateCommitDialog myUpdateCommitDialog = new MyUpdateCommitDialog(this, appInfo, new MyUpdateCommitDialog.UpdateCommitDialogCallBack() {
            @Override
            public void onCommit() {
                Intent intent = new Intent(getApplicationContext(), DownloadAppIntentService.class);
                intent.putExtra("url", appInfo.result.url);
                startService(intent);
            }

            @Override
            public void onCancel() {

            }
        });
        myUpdateCommitDialog.show();
    }


    @Click(R.id.wx_gg_rl)
    void startWXGG() {
        MobclickAgent.onEvent(AppSettingActivity.this, "appSettingAct_jump2WXGG");
        startActivity(WXGGDisplayActivity_.class);
    }

    @Click(R.id.notifycation_rl)
    void notifycationSetting() {
        startActivity(NotifycationSettingActivity.class);
    }

    /**
     * A type-1 WX login opens the bound-account screen. Otherwise, if stored terminals exist, only
     * a notice dialog is shown and both of its callbacks do nothing. If there are none, the screen
     * registers with the EventBus and opens phone binding; that screen's "1" message then makes
     * onEvent close this one.
     */
    @Click(R.id.bing_phone_rl)
    void bindPhoneLayout() {
        MobclickAgent.onEvent(this, "appSettingAct_bind_phone");
        if (appDefault.getWXLoginType() == 1) {
            startActivityWithTerminal(ShowBindAccountActivity_.class, terminal);
        } else {
            UserDefault userDefault = new UserDefault(appDefault.getUserid());

            if (userDefault.getTerminals() != null && userDefault.getTerminals().size() > 0) {
                DialogUtil.MyPromptDialog(AppSettingActivity.this, getString(R.string.choose_wx_bind_phone_title)
                        , getString(R.string.choose_wx_bind_phone_notice), new CommitDialogCallBack() {
                            @Override
                            public void onCommit() {
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();

            } else {
                EventBus eventBus = EventBus.getDefault();
                if (!eventBus.isRegistered(this)) {
                    eventBus.register(this);
                }
                startActivityWithTerminal(BindPhoneAccountActivity_.class, terminal);
            }
        }
    }


}
