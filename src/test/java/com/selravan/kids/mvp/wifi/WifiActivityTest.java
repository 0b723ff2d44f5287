/*
 * Drives the Wi-Fi screen from the main screen: setUp fakes a scan holding one network and walks
 * through the control button and the settings' Wi-Fi row, using AppFlow.next to take each screen
 * that the previous one starts. send() picks the first listed network, types a password and
 * presses send; each test then waits for a toast and checks its text, and the first also checks
 * what the server stored on the watch.
 */
package com.selravan.kids.mvp.wifi;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.activities.MainActivity;
import com.selravan.kids.activities.WeatherActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch's Wi-Fi, from the watch settings' Wi-Fi row: the network the user picks and its
 * password go to the watch through the server, which streams the watch's answers back.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiActivityTest {
    private StandInServer server;
    private JsonObject watch;
    private Activity wifi;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        MainActivity main = WeatherActivityTest.openMain(server, "13800000122");
        // The server's first watch record; the tests read its data and one of them changes it.
        watch = server.watches.values().iterator().next();
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The fake scan result is in place before the screens open, so the Wi-Fi list shows this
        // network.
        shadowOf(wifiManager).setScanResults(Arrays.asList(home));
        main.findViewById(R.id.control_btn).performClick();
        Activity settings = AppFlow.next(main);
        settings.findViewById(R.id.wifi_rl).performClick();
        wifi = AppFlow.next(settings);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void send() {
        ListView list = (ListView) wifi.findViewById(R.id.wifi_lv);
        // Position 0 is HomeNet, the scan's only network.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ((EditText) wifi.findViewById(R.id.wifi_password_et)).setText("pass1234");
        wifi.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void theWatchJoinsThePickedNetwork() throws Exception {
        send();
        // The answer comes back through the server, so the toast appears some time after the
        // click.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(wifi.getString(R.string.wifi_sent), ShadowToast.getTextOfLatestToast());
        // The server keeps the network it sent to the watch under data.wifi on that watch's
        // record.
        JsonObject set = watch.getAsJsonObject("data").getAsJsonObject("wifi");
        assertEquals("HomeNet", set.get("name").getAsString());
        assertEquals("pass1234", set.get("password").getAsString());
    }

    @Test
    public void aWatchThatIsOffIsReported() throws Exception {
        // With poweroff set on the watch's data, the test expects the screen to report that the
        // watch is off instead of confirming the send.
        watch.getAsJsonObject("data").addProperty("poweroff", true);
        send();
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(wifi.getString(R.string.wifi_watch_off), ShadowToast.getTextOfLatestToast());
    }
}
