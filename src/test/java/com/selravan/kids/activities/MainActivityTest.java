package com.selravan.kids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.ui.chatList.ChatListActivity;
import com.selravan.kids.util.AgreeSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, opened by the phone login after the first load, as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PHONE = "13800000050";
    private StandInServer server;
    /** name, imei, phone number, address, battery, steps today */
    private static final String[][] WATCHES = {{"Mia", "860000000000051", "13900000051", "Dongcheng, Beijing", "80", "4321"},
            {"Leo", "860000000000052", "13900000052", "Xuhui, Shanghai", "35", "987"}};
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "secret");
        // The date is formatted in Locale.US so that the step key is plain yyyy-MM-dd digits.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (String[] watch : WATCHES) {
            String terminalid = StandIn.watch(server, PHONE, watch[1], "{\"name\":\"" + watch[0] + "\",\"relation\":"
                    + "\"Dad\",\"mobile\":\"" + watch[2] + "\",\"areacode\":\"86\",\"mobile2\":\"\",\"areacode2\":\"\"}")
                    .get("terminalid").getAsString();
            // Each watch gets a video id of "v" plus its imei, and today's steps are keyed by
            // today's date.
            StandIn.send(server, "{\"cmd\":\"admin_watch\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"videoterminalid\":\"v"
                    + watch[1] + "\",\"steps\":{\"" + today + "\":" + watch[5] + "}}}");
            // Both watches share one position. Only battery and address differ, so the shown
            // address tells which watch is chosen.
            StandIn.send(server, "{\"cmd\":\"admin_location\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"googleLat\":"
                    + "39915000,\"googleLng\":116404000,\"battery\":" + watch[4] + ",\"mode\":\"GPS\",\"address\":\"" + watch[3] + "\"}}");
        }
        // Consent was given at the first launch, which initialised the outside SDKs (the map among them).
        new AppDefault().setPrivacyPolicy(true);
        AgreeSdkInit.getInstance().init(RuntimeEnvironment.getApplication());
        Activity chooser = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        Activity login = LoginActivity2Test.openLogin(chooser);
        LoginActivity2Test.logIn(login, PHONE, "secret");
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(() -> login.isFinishing());
        AppFlow.back(chooser, login);
        main = AppFlow.next(chooser);
        // The main screen is treated as loaded once its card is shown.
        StandIn.await(() -> main.card_view.isShown());
    }

    /** The watch in the middle of the head list, by its name. */
    private String[] watchAt(int position) {
        // This returns null, and so throws, if the row at that position is not laid out. Any name
        // other than the first watch's maps to the second row.
        TextView name = (TextView) main.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name_tv);
        return WATCHES[WATCHES[0][0].equals(name.getText().toString()) ? 0 : 1];
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void showsTheWatchesAndTheLocationOfTheOneChosen() throws Exception {
        String screen = AppFlow.screen(main);
        assertTrue(screen.contains("Mia"));
        assertTrue(screen.contains("Leo"));
        String[] first = watchAt(1);
        assertEquals(first[3], main.current_address_tv.getText().toString());
        // Battery is shown as the number followed by "%".
        assertEquals(first[4] + "%", main.location_battery_tv.getText().toString());

        // The other watch is beside the middle: a tap brings it to the middle, which chooses it.
        String[] second = watchAt(2);
        // Tapping the row beside the middle makes it the chosen watch, which is seen in the
        // address change.
        main.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        StandIn.await(() -> second[3].equals(main.current_address_tv.getText().toString()));
        assertEquals(second[4] + "%", main.location_battery_tv.getText().toString());
    }

    /** The step card shows today's steps that the chosen watch reported, each watch its own. */
    @Test
    public void stepCardShowsTheChosenWatchsStepsOfToday() throws Exception {
        String[] first = watchAt(1);
        String[] second = watchAt(2);
        // The step text reads as the steps label, a colon and the count, so the wait is on its
        // ending.
        StandIn.await(() -> main.pedometer_tv.getText().toString().endsWith(":" + first[5]));
        assertEquals(main.getString(R.string.steps) + ":" + first[5], main.pedometer_tv.getText().toString());

        main.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        StandIn.await(() -> main.pedometer_tv.getText().toString().endsWith(":" + second[5]));
        assertEquals(main.getString(R.string.steps) + ":" + second[5], main.pedometer_tv.getText().toString());
    }

    /** A watch renamed in its profile (Watch, then its header row) shows its new name on the main screen and stays the chosen one. */
    @Test
    public void aRenamedWatchShowsItsNewName() throws Exception {
        String[] second = watchAt(2);
        main.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        StandIn.await(() -> second[3].equals(main.current_address_tv.getText().toString()));
        // The rename goes through settings, then the watch's info screen and its name dialog.
        main.findViewById(R.id.control_btn).performClick();
        Activity settings = AppFlow.next(main);
        settings.findViewById(R.id.terminal_info_rl).performClick();
        Activity info = AppFlow.next(settings);
        StandIn.await(() -> AppFlow.screen(info).contains(second[0]));
        info.findViewById(R.id.show_nick_name_edit_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_1)).setText("Ava");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        StandIn.await(() -> AppFlow.screen(main).contains("Ava"));

        assertTrue(AppFlow.screen(main).contains("Ava"));
        main.findViewById(R.id.control_btn).performClick();
        // The settings intent's terminal points to stored info that now carries the new name,
        // showing the renamed watch is still chosen.
        assertEquals("Ava", nameOf(shadowOf(main).getNextStartedActivity().<TerminallistResult.Terminal>getParcelableExtra("terminal")));
    }

    @Test
    public void eachButtonOpensItsScreenForTheChosenWatch() throws Exception {
        int[] buttons = {R.id.app_setting_btn, R.id.pedometer_tv_layout, R.id.weather_iv, R.id.chat_btn,
                R.id.phone_book_btn, R.id.control_btn, R.id.zainaer_rl_bg};
        Class[] screens = {AppSettingActivity_.class, RPedometerActivity_.class, WeatherActivity_.class,
                ChatListActivity.class, FamilyActivity.class, TerminalSettingActivity_.class, AMapActivity_.class};
        // getNextStartedActivity removes each intent it returns, so every round sees only its own
        // button's intent. No tap changes the choice, so position 1 stays the expected watch
        // throughout.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(watchAt(1)[0], nameOf(intent.<TerminallistResult.Terminal>getParcelableExtra("terminal")));
        }
        // These two screens are checked only by class, with no terminal extra.
        main.findViewById(R.id.add_watch_btn).performClick();
        assertEquals(AddWatchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.app_feedback_btn).performClick();
        assertEquals(AppFeedbackActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private String nameOf(TerminallistResult.Terminal terminal) {
        // The name is read from the stored per-user-terminal info, not from the parcel.
        return new UserTerminalDefault(terminal.userterminalid).getInfo().name;
    }

    @Test
    public void dialCallsTheWatch() throws Exception {
        main.findViewById(R.id.dial_btn).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        String[] watch = watchAt(1);
        assertTrue(((TextView) dial.findViewById(R.id.one_dial_tv)).getText().toString().contains(watch[0]));
        dial.findViewById(R.id.one_dial_rl).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial uses the watch's first number with its area code, here "+86".
        assertEquals("tel:+86" + watch[2], call.getDataString());

        // A watch with only its second number calls that one.
        main.findViewById(R.id.control_btn).performClick();
        // The stored info of the chosen watch is edited directly: its first number is cleared, and
        // its second is set with area code "852".
        UserTerminalDefault stored = new UserTerminalDefault(shadowOf(main).getNextStartedActivity()
                .<TerminallistResult.Terminal>getParcelableExtra("terminal").userterminalid);
        QueryUserTerminalInfoResult.Data info = stored.getInfo();
        info.mobile = "";
        info.mobile2 = watch[2];
        info.areacode2 = "852";
        stored.setInfo(info);
        main.findViewById(R.id.dial_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.one_dial_rl).performClick();
        // Dialling now reads the edited info, so the call goes to "+852" and the same digits.
        assertEquals("tel:+852" + watch[2], shadowOf(main).getNextStartedActivity().getDataString());
    }

    /** A number asks to follow the chosen watch: the push brings the request, and it is accepted. */
    @Test
    public void aNumbersRequestToFollowIsAnswered() throws Exception {
        String imei = watchAt(1)[1];
        // Registering the known imei again returns the terminal id of that watch.
        String terminalid = StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + imei + "\"}")
                .getAsJsonObject("result").get("terminalid").getAsString();
        // A follow request from 13900000077 is queued on the server under log id 77.
        StandIn.send(server, "{\"cmd\":\"admin_authphone\",\"terminalid\":\"" + terminalid
                + "\",\"phone\":\"13900000077\",\"logid\":\"77\"}");
        // AppFlow.pushed() delivers the push, after which the request's dialog appears.
        AppFlow.pushed();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine_layout_determine_button).performClick();
        // The wait lasts until the server has the answer, and ispass of 1 means accepted.
        StandIn.await(() -> server.list(terminalid, "authphone").get(0).has("ispass"));
        assertEquals(1, server.list(terminalid, "authphone").get(0).get("ispass").getAsInt());
    }
}
