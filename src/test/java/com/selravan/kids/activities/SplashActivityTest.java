/*
 * Checks the app's launch path through SplashActivity: the consent dialog and guide on a first
 * run, the update offer, the stored channel config, and where a later launch goes depending on the
 * login saved in AppDefault. Each test starts a StandIn server, seeds AppDefault and the server,
 * opens the launcher intent through AppFlow and follows the activities that get started.
 * pastFirstRun and offerUpdateAndLogIn prepare stored state and have to run before the launch,
 * because the splash reads that state as it starts. Several tests drain the main looper or wait
 * before asserting that only one next activity was started.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.AppCon;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.view.dialog.MyUpdateCommitDialog;
import com.selravan.kids.view.dialog.PrivateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: launch, first-run consent and guide, and the automatic login of a later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String PHONE = "13800000010";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Consent given and guide seen before: the launch as such. */
    private void pastFirstRun() {
        // Marks consent as given and stores the build's guide version, so the launch neither asks
        // for consent nor shows the guide.
        AppDefault appDefault = new AppDefault();
        appDefault.setPrivacyPolicy(true);
        appDefault.setGuidePicVersion(BuildConfig.GUIDE_VERSION);
    }

    @Test
    public void launchStoresChannelConfigAndOffersTheNewerApp() throws Exception {
        // Server settings read at launch: a channel config, then a newer app with its download
        // address.
        StandIn.send(server, "{\"cmd\":\"admin_set\",\"name\":\"channelconfig\",\"value\":{\"showfirstads\":1}}");
        StandIn.send(server, "{\"cmd\":\"admin_set\",\"name\":\"newapp\",\"value\":{\"url\":\"http://127.0.0.1/kids.apk\"}}");
        // External storage is reported as mounted; the launch is then expected to have created the
        // icon directory checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pastFirstRun();
        Activity splash = AppFlow.open(AppFlow.launcher());
        // Waits for both the update dialog and the stored channel config, which arrive separately.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof MyUpdateCommitDialog
                && new AppDefault().getChannelConfig() != null);

        assertTrue(new File(AppCon.ICON_PATH).isDirectory());
        assertEquals(1, new AppDefault().getChannelConfig().showfirstads);
        // With no saved login the splash still moves on to the login choice while the dialog is
        // up.
        assertEquals(ChooseLoginActivity_.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Accepting the update starts a service that carries the download address.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_commit_btn).performClick();
        assertEquals("http://127.0.0.1/kids.apk", shadowOf(splash).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void refusingConsentEndsTheApp() throws Exception {
        // Nothing is stored yet, so the consent dialog opens first.
        Activity splash = AppFlow.open(AppFlow.launcher());
        ShadowDialog.getLatestDialog().findViewById(R.id.private_act_refuse_but).performClick();
        StandIn.await(() -> splash.isFinishing());

        assertTrue(splash.isFinishing());
        assertFalse(new AppDefault().isPrivacyPolicy());
        // Refusing records no consent and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstRunGoesThroughConsentAndGuideOnceOnly() throws Exception {
        Activity splash = AppFlow.open(AppFlow.launcher());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivateDialog);
        // Accepting consent stores it and finishes the splash, which starts the guide.
        ShadowDialog.getLatestDialog().findViewById(R.id.private_act_pass_but).performClick();
        StandIn.await(() -> splash.isFinishing());
        assertTrue(new AppDefault().isPrivacyPolicy());

        Activity guide = AppFlow.next(splash);
        assertTrue(guide instanceof GuideActivity_);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps to the last guide page, where the finish button is used.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // With the agreement box unchecked, finishing shows a message and starts nothing.
        guide.findViewById(R.id.guide_over_btn).performClick();
        assertEquals(guide.getString(R.string.choose_agreement), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).peekNextStartedActivity());
        TextView agreement = (TextView) guide.findViewById(R.id.agreement_tv);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[1].onClick(agreement);
        // The second clickable span of the agreement text, clicked just above, opens the privacy
        // terms.
        Activity terms = AppFlow.next(guide);
        assertTrue(AppFlow.screen(terms).contains(guide.getString(R.string.about_private)));
        ((CheckBox) guide.findViewById(R.id.agreement_cb)).setChecked(true);
        // With the box checked, the same button leads to the login choice.
        guide.findViewById(R.id.guide_over_btn).performClick();
        assertTrue(AppFlow.next(guide) instanceof ChooseLoginActivity_);

        // Clears the dialogs seen so far, so the null check below covers only the second launch.
        ShadowDialog.reset();
        Activity again = AppFlow.open(AppFlow.launcher());
        StandIn.await(() -> again.isFinishing());
        // The second launch shows no consent dialog and skips the guide.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppFlow.next(again) instanceof ChooseLoginActivity_);
    }

    @Test
    public void savedCredentialsLogInByThemselves() throws Exception {
        StandIn.account(server, PHONE, "secret");
        StandIn.watch(server, PHONE, "860000000000010", "{\"name\":\"Leo\",\"relation\":\"Mum\"}");
        pastFirstRun();
        AppDefault appDefault = new AppDefault();
        appDefault.setUsername(PHONE);
        appDefault.setPassword("secret");
        // Stores the area code along with the saved phone and password.
        appDefault.setCountry("86");
        // A user id kept from before, alongside the credentials.
        appDefault.setUserid("earlier");
        Activity splash = AppFlow.open(AppFlow.launcher());
        // The splash finishes once the saved credentials have logged in.
        StandIn.await(() -> splash.isFinishing());

        MainActivity main = AppFlow.next(splash);
        assertNotNull(main);
        // The main screen shows the watch's name, which came from the server.
        assertTrue(AppFlow.screen(main).contains("Leo"));
    }

    @Test
    public void aLaunchWithoutAUsableSavedLoginOpensTheLoginChoiceOnce() throws Exception {
        // An install that an older version set up: its guide flag is off and no one is logged in.
        pastFirstRun();
        // Writes the older config preference with its guide flag off.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean("showguide", false).commit();
        Activity splash = AppFlow.open(AppFlow.launcher());
        StandIn.await(splash::isFinishing);
        // Two seconds of main looper time let any delayed start run before the starts are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ChooseLoginActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start: nothing follows the login choice.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A user id is kept but the password is not.
        new AppDefault().setUserid("earlier");
        // A user id alone is not enough, so the login choice opens again.
        Activity again = AppFlow.open(AppFlow.launcher());
        StandIn.await(again::isFinishing);
        assertTrue(AppFlow.next(again) instanceof ChooseLoginActivity_);
    }

    /** The newer app is offered while the saved credentials log in. */
    private void offerUpdateAndLogIn(String password) {
        StandIn.send(server, "{\"cmd\":\"admin_set\",\"name\":\"newapp\",\"value\":{\"url\":\"http://127.0.0.1/kids.apk\"}}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.account(server, PHONE, "secret");
        StandIn.watch(server, PHONE, "860000000000010", "{\"name\":\"Leo\",\"relation\":\"Mum\"}");
        pastFirstRun();
        AppDefault appDefault = new AppDefault();
        appDefault.setUsername(PHONE);
        // The password decides whether the automatic login succeeds, since the account is
        // registered with "secret".
        appDefault.setPassword(password);
        appDefault.setUserid("earlier");
    }

    @Test
    public void aLoginThatFailsUnderTheUpdateOfferLeadsToTheLoginChoiceOnceTheOfferCloses() throws Exception {
        offerUpdateAndLogIn("wrong");
        Activity splash = AppFlow.open(AppFlow.launcher());
        // The toast reports the failed login while the update dialog is still open.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof MyUpdateCommitDialog && ShadowToast.getLatestToast() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel_btn).performClick();
        // Draining the looper lets the start that waited on the dialog happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChooseLoginActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Only one start after the dialog closes.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theUpdateOfferHoldsTheStartOnceEvenWhenTheUserLeavesAndComesBack() throws Exception {
        offerUpdateAndLogIn("secret");
        // Built through a controller so the test can move the splash through pause and resume.
        ActivityController<SplashActivity_> start = Robolectric.buildActivity(SplashActivity_.class, AppFlow.launcher()).setup();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof MyUpdateCommitDialog);
        // Leaving and returning must not offer the update a second time.
        start.pause().stop().restart().start().resume();
        // Stored terminals show that the automatic login has finished.
        StandIn.await(() -> new UserDefault(new AppDefault().getUserid()).getTerminals() != null);
        long settled = System.currentTimeMillis() + 1000;
        // One more second of real time lets any late dialog or start appear before the checks.
        StandIn.await(() -> System.currentTimeMillis() > settled);

        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyUpdateCommitDialog).count());
        // While the offer is open the splash starts nothing, even though the login is done.
        assertNull(shadowOf(start.get()).peekNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.update_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling releases the held start, which goes to the main screen.
        assertTrue(AppFlow.next(start.get()) instanceof MainActivity);
        // Nothing follows the main screen.
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void savedCredentialsWithTheServerDownLeadToTheLoginChoice() throws Exception {
        // The server is stopped before the launch, so the saved login cannot connect.
        server.stop();
        pastFirstRun();
        AppDefault appDefault = new AppDefault();
        appDefault.setUsername(PHONE);
        appDefault.setPassword("secret");
        appDefault.setUserid("earlier");
        Activity splash = AppFlow.open(AppFlow.launcher());
        StandIn.await(() -> splash.isFinishing());

        // The failed connection shows the app's message before the login choice opens.
        assertEquals(splash.getString(R.string.app_no_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(AppFlow.next(splash) instanceof ChooseLoginActivity_);
    }
}
