/*
 * Exercises the app settings screen against a StandIn server. Each test signs an account in and
 * sets its nickname to Anna on the server. It then opens settings and waits for that nickname
 * before acting. Tests cover the account row and its navigation, write-off with and without bound
 * watches, and logout followed by a fresh launch. State shared between steps is the server, the
 * stored AppDefault session and the open activity, which tearDown unregisters from the default
 * EventBus before stopping the server.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {
    private static final String PHONE = "13800000101";
    private StandInServer server;
    private AppSettingActivity_ activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // Sign-in has to come before the nickname update, because the update reads the userid and
        // userkey that signIn stored in AppDefault.
        signIn(server, PHONE);
        AppDefault appDefault = new AppDefault();
        // open() later waits on exactly this nickname to know that the profile has loaded.
        StandIn.send(server, "{\"cmd\":\"updateuserimagehandler\",\"userid\":\"" + appDefault.getUserid() + "\",\"userkey\":\""
                + appDefault.getUserkey() + "\",\"nickname\":\"Anna\"}");
    }

    /** A registered account, signed in as the login leaves it stored. */
    static void signIn(StandInServer server, String phone) {
        // Registers the phone with the password "secret" and logs in with the same pair; the login
        // result supplies the userid and userkey stored below.
        StandIn.account(server, phone, "secret");
        JsonObject login = StandIn.send(server, "{\"cmd\":\"login\",\"username\":\"" + phone + "\",\"userpwd\":\"secret\"}").getAsJsonObject("result");
        AppDefault appDefault = new AppDefault();
        // These three stored values make up the session that the app finds on opening, as a real
        // login would leave it.
        appDefault.setUserid(login.get("userid").getAsString());
        appDefault.setUserkey(login.get("userkey").getAsString());
        appDefault.setUsername(phone);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistering keeps the activity from receiving EventBus events after its test has
        // ended.
        EventBus.getDefault().unregister(activity);
        server.stop();
    }

    /** App settings as the main screen's settings button opens them, with the profile loaded. */
    private void open() throws Exception {
        activity = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity_.class));
        final TextView nickname = activity.findViewById(R.id.user_nickname_tv);
        // Waiting for the nickname ensures the profile request has finished before any test clicks
        // a row.
        StandIn.await(() -> "Anna".equals(nickname.getText().toString()));
    }

    private void confirmWriteOff() throws Exception {
        activity.findViewById(R.id.write_off).performClick();
        // Write-off ends either in a confirmation dialog or in a refusal toast, so the wait
        // accepts both and the caller checks which one appeared.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void showsTheAccountAndOpensItsRows() throws Exception {
        open();
        assertEquals("Account: " + PHONE, ((TextView) activity.findViewById(R.id.username_tv)).getText().toString());
        activity.findViewById(R.id.about_rl).performClick();
        // getNextStartedActivity removes the recorded intent, so each click is checked straight
        // after it is made.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.userinfo_rl).performClick();
        assertEquals(UserInfoActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.wx_gg_rl).performClick();
        // The wx_gg_rl row opens a screen whose visible text must contain the wx_gg_desc string.
        Activity wxgg = AppFlow.next(activity);
        assertTrue(AppFlow.screen(wxgg).contains(wxgg.getString(R.string.wx_gg_desc)));
    }

    @Test
    public void writeOffDeletesTheAccountAndSignsOut() throws Exception {
        open();
        confirmWriteOff();
        // Confirming sends the deletion; once the activity finishes, the server must have dropped
        // the account and the stored userid must be null.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        StandIn.await(() -> activity.isFinishing());
        assertFalse(server.accounts.containsKey(PHONE));
        assertNull(new AppDefault().getUserid());
    }

    @Test
    public void writeOffIsRefusedWhileTheAccountHasWatches() throws Exception {
        // Binding a watch to the account first makes the write-off fail: the toast shows
        // write_off_terminal and the account stays on the server.
        StandIn.watch(server, PHONE, "860000000000101", "{\"name\":\"Mia\"}");
        open();
        confirmWriteOff();
        assertEquals(activity.getString(R.string.write_off_terminal), ShadowToast.getTextOfLatestToast());
        assertTrue(server.accounts.containsKey(PHONE));
    }

    @Test
    public void logOutThenLaunchOpensTheLoginChoice() throws Exception {
        // As the first run left them.
        new AppDefault().setPrivacyPolicy(true);
        // With the privacy policy accepted and the guide version equal to
        // BuildConfig.GUIDE_VERSION, only the login state is left to decide where the launch goes.
        new AppDefault().setGuidePicVersion(BuildConfig.GUIDE_VERSION);
        open();
        activity.findViewById(R.id.exit_account).performClick();
        // sureBtn confirms the logout, and the activity is already finishing when the click
        // returns, without any wait.
        ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();
        assertTrue(activity.isFinishing());

        Activity splash = AppFlow.open(AppFlow.launcher());
        // Five seconds of main-looper time let any delayed start from the splash run; with the
        // session cleared, it must start ChooseLoginActivity_.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(ChooseLoginActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
