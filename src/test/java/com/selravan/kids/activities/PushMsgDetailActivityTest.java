/*
 * Checks the alert detail screen that a fence alert opens: its map should show the alert position,
 * the looked-up address and the fence, or a message when the fence is gone. Before each test the
 * StandIn server starts, a watch is signed in through AMapActivityTest.signIn and one fence named
 * Park is saved for it, so the server's fence list has an entry. open builds the screen from the
 * extras the chat row passes, and count tallies the map's overlays. tearDown ends the activity's
 * lifecycle before stopping the server.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.Gson;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.network.socket.request.SaveFencingParams;
import com.selravan.kids.network.socket.response.TerminallistResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PushMsgDetailActivityTest {
    private StandInServer server;
    private TerminallistResult.Terminal terminal;
    /**
     * Set only once open runs, so tearDown checks it for null.
     */
    private ActivityController<PushMsgDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = AMapActivityTest.signIn(server);
        StandIn.send(server, new Gson().toJson(new SaveFencingParams(new AppDefault().getUserkey(), terminal.terminalid,
                "22543099,114057868,500", "Park", 1, 3, 1, 0)));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The alert detail as the chat row of a fence alert opens it (ChatTextView). */
    private PushMsgDetailActivity open(String fencingid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMsgDetailActivity.class);
        intent.putExtra("type", 62);
        intent.putExtra("origilng", 114060000);
        intent.putExtra("origilat", 22550000);
        intent.putExtra("desc", "Mia left Park");
        intent.putExtra("time", "2026-01-05 08:30:15");
        intent.putExtra("terminalid", terminal.terminalid);
        intent.putExtra("userterminalid", terminal.userterminalid);
        intent.putExtra("fencingid", fencingid);
        controller = Robolectric.buildActivity(PushMsgDetailActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Counts the Marker overlays when markers is true and every other overlay when it is false; a
     * map with two markers and one fence shape gives 2 and 1.
     */
    private static int count(PushMsgDetailActivity activity, boolean markers) {
        int n = 0;
        for (Overlay overlay : ((com.baidu.mapapi.map.MapView) activity.findViewById(R.id.map)).getMap().getOverlays()) {
            n += (overlay instanceof Marker) == markers ? 1 : 0;
        }
        return n;
    }

    @Test
    public void fenceAlertShowsThePositionItsAddressAndTheFence() throws Exception {
        // Asks the server for the watch's fence list and takes the first id, which is the fence
        // saved in setUp.
        String fencingid = StandIn.send(server, "{\"cmd\":\"queryfencinglist\",\"userkey\":\"" + new AppDefault().getUserkey()
                + "\",\"terminalid\":\"" + terminal.terminalid + "\"}").getAsJsonArray("result").get(0).getAsJsonObject().get("fencingid").getAsString();
        PushMsgDetailActivity activity = open(fencingid);
        TextView address = (TextView) activity.findViewById(R.id.pushmsg_detail_address_tv);
        // The fence overlay and the address arrive later, so the test waits for both before
        // asserting.
        StandIn.await(() -> count(activity, false) == 1 && address.length() > 0);
        // Only the hours and minutes of the time extra are shown, followed by two spaces and the
        // description.
        assertEquals("08:30  Mia left Park", ((TextView) activity.findViewById(R.id.pushmsg_detail_desc_tv)).getText().toString());
        assertEquals(2, count(activity, true));
    }

    @Test
    public void alertOfADeletedFenceSaysSo() throws Exception {
        // An id the server has no fence for, as after the fence has been deleted.
        PushMsgDetailActivity activity = open("no-such-fence");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.fencing_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(activity, false));
        // Without a fence no shape is drawn, and one marker still appears.
        assertEquals(1, count(activity, true));
    }
}
