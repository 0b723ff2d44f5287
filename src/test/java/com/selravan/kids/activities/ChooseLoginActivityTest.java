/*
 * Covers the login choice screen's WeChat path against a StandIn server with one registered phone
 * account. weChatLogin installs a package named com.tencent.mm, sets the identity that UMShareAPI
 * returns, and taps the WeChat button until an activity or service start is recorded. bindPhone
 * continues an unknown identity on BindPhoneActivity_, picks an existing account with its password
 * when one is given, and submits. Tests check the install prompt without WeChat, a bind followed
 * by a repeat login, a wrong password, a failed registration and a bind made from settings;
 * tearDown clears the identity.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.view.AppEditView;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLoginActivityTest {
    private static final String PHONE = "13800000121";
    private StandInServer server;
    /**
     * Read after each flow to check the stored login type, username and userid.
     */
    private final AppDefault appDefault = new AppDefault();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "secret");
    }

    @After
    public void tearDown() throws Exception {
        UMShareAPI.setIdentity(null);
        server.stop();
    }

    /** The login choice after "WeChat login" on a phone with WeChat, where this identity signs in. */
    private ChooseLoginActivity_ weChatLogin(String unnid) throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The screen finds WeChat through this installed package; the no-WeChat test skips this
        // step and gets the install dialog instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The unionid decides whether the server already knows the identity, and the icon URL
        // points at the server's own port.
        UMShareAPI.setIdentity(Map.of("unionid", unnid, "name", "Anna", "iconurl", "http://127.0.0.1:" + server.getPort() + "/files/wx.png"));
        // As the launch opens it.
        ChooseLoginActivity_ choice = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        choice.findViewById(R.id.wx_login_iv).performClick();
        // The tap ends in either a started activity or a started service; peek leaves the intent
        // in place for the caller to read.
        StandIn.await(() -> shadowOf(choice).peekNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return choice;
    }

    /** The phone binding that the login choice opens for a WeChat identity the server does not know. */
    private BindPhoneActivity_ bindPhone(String unnid, String phone, String password) throws Exception {
        BindPhoneActivity_ activity = AppFlow.next(weChatLogin(unnid));
        // A null password registers the phone as a new account; otherwise bind_old_use_btn
        // switches to binding an existing account, and the password is entered.
        if (password != null) {
            activity.findViewById(R.id.bind_old_use_btn).performClick();
            ((AppEditView) activity.findViewById(R.id.password_et_layout)).getEditText().setText(password);
        }
        ((EditText) activity.findViewById(R.id.phone_number_et)).setText(phone);
        activity.findViewById(R.id.done_btn).performClick();
        // Success starts a service and failure shows a toast, so the wait ends on whichever comes
        // first.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void withoutWeChatTheLoginChoiceShowsTheInstallPath() throws Exception {
        // As the launch opens it.
        Activity choice = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        choice.findViewById(R.id.wx_login_iv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the install prompt, and confirming it must give the toast checked
        // below.
        assertTrue(AppFlow.screen(dialog).contains("请下载安装微信并注册后再次尝试"));
        dialog.findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        assertEquals("打开应用市场失败,请到应用市场下载微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeChatIdentityBindsAPhoneAccountAndThenSignsInWithIt() throws Exception {
        BindPhoneActivity_ activity = bindPhone("wx-121", PHONE, "secret");
        // The recorded start of InitContextIntentService is run here, after which the test waits
        // for the bind screen to finish.
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(activity::isFinishing);
        assertEquals(MainActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored WX login type must be 1 after this bind, as it must be after a bind made from
        // settings.
        assertEquals(1, appDefault.getWXLoginType());

        // The next WeChat login goes to the main screen, and the settings show the bound phone account.
        ChooseLoginActivity_ choice = weChatLogin("wx-121");
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(choice::isFinishing);
        assertEquals(MainActivity_.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        AppSettingActivity_ settings = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity_.class));
        settings.findViewById(R.id.bing_phone_rl).performClick();
        assertTrue(AppFlow.screen(AppFlow.next(settings)).contains(PHONE));
    }

    @Test
    public void aWrongPasswordDoesNotBind() throws Exception {
        bindPhone("wx-122", PHONE, "wrong");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_password_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewWeChatAccountWithTheServerDownIsToldRegistrationFailed() throws Exception {
        BindPhoneActivity_ activity = AppFlow.next(weChatLogin("wx-124"));
        ((EditText) activity.findViewById(R.id.phone_number_et)).setText("13900000124");
        // A refusal from the server is a failed registration too, and stores no session.
        server.on("loginotherupdate", req -> StandInServer.fail(1, "refused"));
        activity.findViewById(R.id.done_btn).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("注册失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        // No userid is stored after the refusal.
        assertNull(appDefault.getUserid());

        // Resetting the toast makes the second wait end only on a new toast; with the server
        // stopped, the request must fail with the same message.
        ShadowToast.reset();
        server.stop();
        activity.findViewById(R.id.done_btn).performClick();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("注册失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewWeChatAccountBindsAPhoneAccountFromTheSettings() throws Exception {
        bindPhone("wx-123", "13900000123", null);
        AppSettingActivity_ settings = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity_.class));
        settings.findViewById(R.id.bing_phone_rl).performClick();
        // The bing_phone_rl row opens the bind screen, where the existing account's phone and
        // password are entered.
        Activity bind = AppFlow.next(settings);
        ((AppEditView) bind.findViewById(R.id.phone_number_et_l)).getEditText().setText(PHONE);
        ((AppEditView) bind.findViewById(R.id.password_et_l)).getEditText().setText("secret");
        bind.findViewById(R.id.done_btn).performClick();
        // Binding finishes the settings screen and stores PHONE as the username, with login type
        // 1.
        StandIn.await(settings::isFinishing);
        assertEquals(1, appDefault.getWXLoginType());
        assertEquals(PHONE, appDefault.getUsername());
        // This settings activity is unregistered here because tearDown does not do it.
        EventBus.getDefault().unregister(settings);
    }
}
