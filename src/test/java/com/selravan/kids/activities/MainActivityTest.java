package com.selravan.kids.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "secret");
        String mia = StandIn.watch(server, PHONE, "860000000000051", "{\"name\":\"Mia\",\"relation\":\"Dad\","
                + "\"mobile\":\"13900000051\",\"areacode\":\"86\",\"mobile2\":\"\",\"areacode2\":\"\"}")
                .get("terminalid").getAsString();
        String leo = StandIn.watch(server, PHONE, "860000000000052", "{\"name\":\"Leo\",\"relation\":\"Dad\"}")
                .get("terminalid").getAsString();
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"terminalid\":\"" + mia + "\",\"data\":{\"videoterminalid\":\"v51\"}}");
        report(mia, "Dongcheng, Beijing", 80);
        report(leo, "Xuhui, Shanghai", 35);

        Activity chooser = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        Activity login = LoginActivity2Test.openLogin(chooser);
        LoginActivity2Test.logIn(login, PHONE, "secret");
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(() -> login.isFinishing());
        AppFlow.back(chooser, login);
        main = AppFlow.next(chooser);
        StandIn.await(() -> main.card_view.isShown());
    }

    private void report(String terminalid, String address, int battery) {
        StandIn.send(server, "{\"cmd\":\"admin_location\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"googleLat\":"
                + "39915000,\"googleLng\":116404000,\"battery\":" + battery + ",\"mode\":\"GPS\",\"address\":\"" + address + "\"}}");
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
        assertEquals("Dongcheng, Beijing", main.current_address_tv.getText().toString());
        assertEquals("80%", main.location_battery_tv.getText().toString());

        // Leo is beside the middle: a tap brings him to the middle, which makes him the chosen watch.
        main.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        StandIn.await(() -> "Xuhui, Shanghai".equals(main.current_address_tv.getText().toString()));
        assertEquals("35%", main.location_battery_tv.getText().toString());
    }

    @Test
    public void eachButtonOpensItsScreenForTheChosenWatch() throws Exception {
        int[] buttons = {R.id.app_setting_btn, R.id.pedometer_tv_layout, R.id.weather_iv, R.id.chat_btn,
                R.id.phone_book_btn, R.id.control_btn, R.id.zainaer_rl_bg};
        Class[] screens = {AppSettingActivity_.class, RPedometerActivity_.class, WeatherActivity_.class,
                ChatActivity.class, FamilyActivity.class, TerminalSettingActivity_.class, AMapActivity_.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("Mia's watch", "Mia", nameOf(intent.<TerminallistResult.Terminal>getParcelableExtra("terminal")));
        }
        main.findViewById(R.id.add_watch_btn).performClick();
        assertEquals(AddWatchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.app_feedback_btn).performClick();
        assertEquals(AppFeedbackActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private String nameOf(TerminallistResult.Terminal terminal) {
        return new com.selravan.kids.config.userdefault.UserTerminalDefault(terminal.userterminalid).getInfo().name;
    }

    @Test
    public void dialCallsTheWatchAndAVideoCallReportsNoConnection() throws Exception {
        main.findViewById(R.id.dial_btn).performClick();
        Dialog dial = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dial.findViewById(R.id.one_dial_tv)).getText().toString().contains("Mia"));
        dial.findViewById(R.id.one_dial_rl).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+8613900000051", call.getDataString());

        dial.findViewById(R.id.one_video_rl_layout2).performClick();
        assertEquals(main.getString(R.string.video_call_failed), ShadowToast.getTextOfLatestToast());
    }
}
