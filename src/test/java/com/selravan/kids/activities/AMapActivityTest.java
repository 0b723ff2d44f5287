/*
 * Drives the map screen under Robolectric against a StandInServer that setUp starts and tearDown
 * stops for each test. signIn seeds the server with an account and one watch, logs in, and stores
 * the userid, userkey, watch config and watch info locally, so the screen opens with everything a
 * signed-in session has. report posts locations for that watch. Each test seeds server data first,
 * then calls open(), then polls with StandIn.await until the map's overlays or info window show
 * the data, because the screen loads asynchronously. open() keeps the ActivityController so
 * tearDown can take the screen down to destroy.
 */
package com.selravan.kids.activities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.config.userdefault.TerminalDefault;
import com.selravan.kids.config.userdefault.UserDefault;
import com.selravan.kids.config.userdefault.UserTerminalDefault;
import com.selravan.kids.network.socket.request.SaveFencingParams;
import com.selravan.kids.network.socket.response.QueryUserTerminalInfoResult;
import com.selravan.kids.network.socket.response.TerminalConfigResult;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.util.AgreeSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AMapActivityTest {
    static final String PHONE = "13800000005";
    static final String IMEI = "860000000000005";

    private StandInServer server;
    private TerminallistResult.Terminal terminal;
    private String userkey;
    /**
     * Set only by open(). When it is null no screen was built, and tearDown skips the lifecycle
     * teardown.
     */
    private ActivityController<AMapActivity_> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = signIn(server);
        userkey = new AppDefault().getUserkey();
        // Fixes the phone's own position. The phone-location check expects its marker at exactly
        // these coordinates. tearDown resets it to null so it does not carry into other tests.
        LocationClient.setPosition(new BDLocation(22.5300, 114.0500, "Shenzhen"));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The screen is taken down before server.stop() below, so it is destroyed while the
            // server it loaded from is still up.
            controller.pause().stop().destroy();
        }
        LocationClient.setPosition(null);
        server.stop();
    }

    /** Consent given, a signed-in account with one watch, and what the first load after sign-in stores for it. */
    public static TerminallistResult.Terminal signIn(StandInServer server) {
        new AppDefault().setPrivacyPolicy(true);
        AgreeSdkInit.getInstance().init(MyApplication.getInstance());
        StandIn.account(server, PHONE, "secret");
        JsonObject tie = StandIn.watch(server, PHONE, IMEI, "{\"name\":\"Mia\"}");
        // Sets the watch's config on the server through an admin command. It must come before the
        // queryterminalconfig call below, because that call's result is what gets stored locally.
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + IMEI + "\",\"config\":{\"gps\":1,\"workmode\":\"1@60\"}}");
        // The login's userid and userkey go into AppDefault. The userkey is read back for the
        // config query below and by setUp.
        JsonObject login = StandIn.send(server, "{\"cmd\":\"login\",\"username\":\"" + PHONE + "\",\"userpwd\":\"secret\"}").getAsJsonObject("result");
        AppDefault appDefault = new AppDefault();
        appDefault.setUserid(login.get("userid").getAsString());
        appDefault.setUserkey(login.get("userkey").getAsString());
        // Only the two ids from the watch tie are filled in. This object is what open() passes as
        // the "terminal" extra.
        TerminallistResult.Terminal terminal = new TerminallistResult.Terminal();
        terminal.terminalid = tie.get("terminalid").getAsString();
        terminal.userterminalid = tie.get("userterminalid").getAsString();
        Gson gson = new Gson();
        // Queries the config that the admin command set, parses it with Gson into
        // TerminalConfigResult.Data and stores it under the terminal id. The tie's info object is
        // parsed the same way and stored in UserTerminalDefault under the user-terminal id.
        JsonObject config = StandIn.send(server, "{\"cmd\":\"queryterminalconfig\",\"userkey\":\"" + appDefault.getUserkey()
                + "\",\"terminalid\":\"" + terminal.terminalid + "\"}").getAsJsonObject("result");
        new TerminalDefault(terminal.terminalid).setConfig(gson.fromJson(config, TerminalConfigResult.Data.class));
        new UserTerminalDefault(terminal.userterminalid).setInfo(gson.fromJson(tie.get("info"), QueryUserTerminalInfoResult.Data.class));
        return terminal;
    }

    /**
     * Posts one location for the watch. lat and lng are whole millionths of a degree, so 22543099
     * is looked for on the map at 22.543099. The fixed battery 76 and positiontype 1 are what the
     * first test reads back as "Battery 76%" and "GPS". A null datetime leaves the field out of
     * the payload entirely.
     */
    static void report(StandInServer server, String terminalid, int lat, int lng, String datetime) {
        StandIn.send(server, "{\"cmd\":\"admin_location\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"googleLat\":" + lat
                + ",\"googleLng\":" + lng + ",\"battery\":76,\"positiontype\":1,\"mode\":\"M5\""
                + (datetime == null ? "" : ",\"datetime\":\"" + datetime + "\"") + "}}");
    }

    /** The map screen as the main screen opens it: the selected watch in the "terminal" extra. */
    private AMapActivity_ open() {
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept for tearDown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AMapActivity_.class).putExtra("terminal", terminal);
        controller = Robolectric.buildActivity(AMapActivity_.class, intent).setup();
        return controller.get();
    }

    private static List<Marker> markersAt(BaiduMap map, double lat, double lng) {
        List<Marker> found = new ArrayList<>();
        // Only Marker overlays count. Positions are compared within 1e-6 degrees because they are
        // doubles built from the reported millionths. Every match is returned, so callers can
        // check size() to catch a duplicate marker.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && Math.abs(((Marker) overlay).getPosition().latitude - lat) < 1e-6
                    && Math.abs(((Marker) overlay).getPosition().longitude - lng) < 1e-6) {
                found.add((Marker) overlay);
            }
        }
        return found;
    }

    private static String text(AMapActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The watch's last location fills the marker and the info window. The phone button adds the
     * phone's marker, and locate-now replaces the watch marker with the next report.
     */
    @Test
    public void liveLocationShowsTheWatchAndThePhone() throws Exception {
        report(server, terminal.terminalid, 22543099, 114057868, "2026-01-05 08:30:00");
        // Location permissions are granted before the screen opens, ahead of the phone-location
        // button below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AMapActivity_ activity = open();
        // The wait needs both the marker and a non-empty address line. The time, battery and
        // position type are read only after that.
        StandIn.await(() -> !markersAt(activity.bMap, 22.543099, 114.057868).isEmpty() && text(activity, R.id.infowindow_address_tv).length() > 0);
        assertEquals("2026-01-05 08:30:00", text(activity, R.id.infowindow_time_tv));
        assertEquals("Battery 76%", text(activity, R.id.infowindow_battery_tv));
        assertEquals("GPS", text(activity, R.id.infowindow_positiontype_tv));

        activity.findViewById(R.id.phone_location_btn).performClick();
        StandIn.await(() -> !markersAt(activity.bMap, 22.53, 114.05).isEmpty());
        // Exactly one marker sits at the phone position, so the click did not add a duplicate.
        assertEquals(1, markersAt(activity.bMap, 22.53, 114.05).size());

        // Locate now: the watch is asked, and the position it reports afterwards is shown.
        activity.findViewById(R.id.location_btn).performClick();
        // The new report is posted only after the presenter reaches state 101 following the click,
        // so it is sent after the locate request has been handled.
        StandIn.await(() -> activity.mapPresenter.getCurrentState() == 101);
        // A null datetime sends this report without one; the marker still moves to it.
        report(server, terminal.terminalid, 22550000, 114060000, null);
        StandIn.await(() -> !markersAt(activity.bMap, 22.55, 114.06).isEmpty());
        // The locate button is enabled again once the reported position is shown.
        assertTrue(activity.location_btn.isEnabled());
        // The earlier watch marker is gone: the new position replaced it rather than adding a
        // second marker.
        assertTrue(markersAt(activity.bMap, 22.543099, 114.057868).isEmpty());
    }

    /**
     * No report is posted, so locating finds nothing. The button is re-enabled, no Marker overlay
     * exists at all and the info window stays hidden.
     */
    @Test
    public void watchWithNoLocationYetShowsNoMarker() throws Exception {
        AMapActivity_ activity = open();
        activity.findViewById(R.id.location_btn).performClick();
        StandIn.await(() -> activity.mapPresenter.getCurrentState() == 101);
        assertTrue(activity.location_btn.isEnabled());
        for (Overlay overlay : activity.bMap.getOverlays()) {
            assertFalse(overlay instanceof Marker);
        }
        assertFalse(activity.infoWindow.isShowing());
    }

    @Test
    public void dayTrackPlaysAndADayWithoutPointsShowsTheMessage() throws Exception {
        // Points are dated today in yyyy-MM-dd form, one second apart, so they fall on the day the
        // track screen shows first.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        report(server, terminal.terminalid, 22540000, 114050000, today + " 00:00:01");
        report(server, terminal.terminalid, 22545000, 114055000, today + " 00:00:02");
        report(server, terminal.terminalid, 22550000, 114060000, today + " 00:00:03");
        AMapActivity_ activity = open();
        activity.findViewById(R.id.locus_btn).performClick();
        // Three loaded points and the track button enabled again mark the end of the load and of
        // the first playback.
        StandIn.await(() -> activity.locusPoints.size() == 3 && activity.locus_btn.isEnabled());
        // Seekbar max and progress both equal the point count, 3 here, so playback ended on the
        // last point, where the single marker sits.
        assertEquals(activity.locusData.size(), activity.locus_play_contol_seekbar.getMax());
        assertEquals(activity.locusData.size(), activity.locus_play_contol_seekbar.getProgress());
        assertEquals(1, markersAt(activity.bMap, 22.55, 114.06).size());

        // Play again from the start, then seek back to the first point.
        activity.findViewById(R.id.locus_play_contol_play_iv).performClick();
        // Replays from the start. It is done when the played copy holds every point and the
        // runnable has stopped.
        StandIn.await(() -> activity.locusPoints_Copy.size() == activity.locusData.size() && !activity.locusRunnable.isRunning());
        // setProgress alone does not call onStopTrackingTouch, so the test calls it as a finished
        // drag would. Seeking to 1 leaves one point in the played copy and shows the second
        // report's time in the info window.
        activity.locus_play_contol_seekbar.setProgress(1);
        activity.onStopTrackingTouch(activity.locus_play_contol_seekbar);
        StandIn.await(() -> activity.locusPoints_Copy.size() == 1);
        assertEquals(1, activity.locus_play_contol_seekbar.getProgress());
        assertEquals(today + " 00:00:02", text(activity, R.id.infowindow_time_tv));

        // The previous day has no points, which gives the not_track_info toast. Going back from
        // today enables the next-day button.
        activity.findViewById(R.id.locus_pre_btn).performClick();
        StandIn.await(() -> activity.getString(R.string.not_track_info).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.not_track_info), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.locus_next_btn.isEnabled());
        activity.findViewById(R.id.locus_today_btn).performClick();
        assertTrue(activity.popupWindow.isShowing());
    }

    @Test
    public void theWatchsFencesAreDrawnOnTheMap() throws Exception {
        // The fence is saved before the screen opens, by sending SaveFencingParams straight to the
        // server as Gson JSON.
        StandIn.send(server, new Gson().toJson(new SaveFencingParams(userkey, terminal.terminalid, "22543099,114057868,500", "Park", 1, 3, 1, 0)));
        AMapActivity_ activity = open();
        // No location is reported here, so a marker at the fence's coordinates shows that the
        // fence was drawn. Counting every overlay that is not a Marker then finds exactly one
        // shape.
        StandIn.await(() -> !markersAt(activity.bMap, 22.543099, 114.057868).isEmpty());
        int shapes = 0;
        for (Overlay overlay : activity.bMap.getOverlays()) {
            shapes += overlay instanceof Marker ? 0 : 1;
        }
        assertEquals(1, shapes);
    }

    @Test
    public void navigationOpensTheInstalledMapAppOrSaysNoneIs() throws Exception {
        // The navigation target checked at the end of this test is these coordinates.
        report(server, terminal.terminalid, 22543099, 114057868, null);
        AMapActivity_ activity = open();
        // The wait covers both the info window and the phone position stored in AppDefault before
        // the navigation button is pressed.
        StandIn.await(() -> activity.infoWindow.isShowing() && new AppDefault().getPhoneLatLng() != null);

        activity.findViewById(R.id.infowindow_navi_btn).performClick();
        // With nothing installed that handles it, choosing blinearLayout in the dialog only shows
        // navi_download_map_error.
        ShadowDialog.getLatestDialog().findViewById(R.id.blinearLayout).performClick();
        assertEquals(activity.getString(R.string.navi_download_map_error), ShadowToast.getTextOfLatestToast());

        // Registers a package, plus an activity in it whose filter accepts VIEW intents in the
        // default category with the androidamap scheme. An intent with that scheme then resolves
        // to it.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(amap);
        ComponentName navi = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.Navi");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(navi);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(navi, filter);
        activity.findViewById(R.id.infowindow_navi_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.glinearLayout).performClick();
        // The started intent targets that package with a navi URI. The URI ends in the watch's
        // coordinates as decimal degrees, 22.543099 and 114.057868, from the report at the top.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertTrue(started.getDataString().startsWith("androidamap://navi?"));
        assertTrue(started.getDataString().endsWith("&lat=22.543099&lon=114.057868&dev=0&style=0"));
    }

    @Test
    public void mapModeSwitchesToSatelliteAndIsKept() throws Exception {
        AMapActivity_ activity = open();
        // Choosing satellite in the settings dialog changes the map type, stores "SATELLITE" under
        // the signed-in user's id and closes the dialog.
        activity.findViewById(R.id.map_uisettings_btn).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.uisettings_group)).check(R.id.uisettings_satellite_btn);
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, activity.bMap.getMapType());
        assertEquals("SATELLITE", new UserDefault(new AppDefault().getUserid()).getMapUISettings());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
