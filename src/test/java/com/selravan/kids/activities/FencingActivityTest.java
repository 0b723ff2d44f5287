package com.selravan.kids.activities;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.network.socket.response.TerminallistResult;
import com.selravan.kids.view.dialog.DetermineDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static com.selravan.kids.activities.AlarmActivityTest.openList;
import static com.selravan.kids.activities.AlarmActivityTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FencingActivityTest {
    private static final String PHONE = "13800000084";
    private static final String WID = "860000000000084";
    /**
     * Row lookups and the save helper in AlarmActivityTest take this list id.
     */
    private static final int LIST = R.id.safety_listview;
    private StandInServer server;
    /**
     * This is the watch that signIn returned, and openList opens the list for it.
     */
    private TerminallistResult.Terminal terminal;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        terminal = AlarmActivityTest.signIn(server, PHONE, WID);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The editor that the list opened, once its map has settled and the address has come. */
    private FencingEditActivity_ openEditor(FencingActivity list) throws Exception {
        FencingEditActivity_ editor = AppFlow.next(list);
        TextView address = (TextView) editor.findViewById(R.id.fencing_address_tv);
        // The loop runs at most 100 rounds, each advancing the main looper by 100 ms. It stops as
        // soon as the address text is non-empty. If the address never comes, the editor is
        // returned anyway and later checks fail instead.
        for (int i = 0; i < 100 && address.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep lets work on other threads go on between idles, since idling
            // only moves the looper's clock.
            Thread.sleep(10);
        }
        return editor;
    }

    /** A touch at a point of the screen, as the window hands it on. */
    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with no meta state. Dispatching at the root
        // passes the point through the whole view tree, so callers give positions taken from
        // getLocationOnScreen.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void save(FencingActivity list, FencingEditActivity_ editor, int rows, String name) throws Exception {
        // The save button and the row count expected after saving are handed to the shared
        // AlarmActivityTest helper.
        AlarmActivityTest.save(list, editor, R.id.save_next_but, LIST, rows);
        // Row 2 is the first row after the two preset ones. The wait also needs its info text,
        // which fills in after the title.
        StandIn.await(() -> name.equals(rowText(list, LIST, 2, R.id.safetylist_item_title))
                && rowText(list, LIST, 2, R.id.safetylist_item_info).length() > 0);
        assertEquals(name, rowText(list, LIST, 2, R.id.safetylist_item_title));
    }

    @Test
    public void fenceIsAddedMovedResizedReshapedAndDeleted() throws Exception {
        FencingActivity list = openList(FencingActivity.class, terminal, R.id.fencing_count_tv);
        // A new account starts with the School and Home rows already listed, and 3 zones left to
        // add.
        assertEquals("School", rowText(list, LIST, 0, R.id.safetylist_item_title));
        assertEquals("Tap to set the Home zone", rowText(list, LIST, 1, R.id.safetylist_item_info));
        assertEquals("Left to add: 3 safe zones", ((TextView) list.findViewById(R.id.fencing_count_tv)).getText().toString());

        list.findViewById(R.id.add_fengcing_btn).performClick();
        FencingEditActivity_ editor = openEditor(list);
        editor.findViewById(R.id.fencing_name_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_1)).setText("Park");
        dialog.findViewById(R.id.dialog_ok_btn).performClick();

        // A drag from the map's corner moves the map under the fence; a hold on the fence, then a
        // drag towards its centre, makes it smaller.
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.map).getParent();
        int[] at = new int[2];
        layout.getLocationOnScreen(at);
        // A drag of 55 by 35 pixels starting near the map's corner shifts the map, so the saved
        // centre moves away from its starting value.
        touch(layout, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5);
        touch(layout, MotionEvent.ACTION_MOVE, at[0] + 60, at[1] + 40);
        touch(layout, MotionEvent.ACTION_UP, at[0] + 60, at[1] + 40);
        // This point is 100 pixels right of the map's centre, which is where the hold must land on
        // the fence.
        float x = at[0] + layout.getWidth() / 2f + 100, y = at[1] + layout.getHeight() / 2f;
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        // The real wait between down and move makes this a hold rather than a plain drag.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving 40 pixels left, towards the centre, is what shrinks the fence.
        touch(layout, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(layout, MotionEvent.ACTION_UP, x - 40, y);
        shadowOf(Looper.getMainLooper()).idle();
        // The 3 rows are School, Home and the new Park.
        save(list, editor, 3, "Park");

        List<JsonObject> fences = server.list(terminal.terminalid, "fencings");
        // The description is comma-separated. Its first field must differ after the drag, and its
        // third field is the radius.
        String[] circle = fences.get(0).get("fencingdesc").getAsString().split(",");
        assertNotEquals("39908156", circle[0]);
        int radius = Integer.parseInt(circle[2]);
        assertTrue(radius > 100 && radius < 500);
        assertEquals("Park", fences.get(0).get("fencingname").getAsString());

        ((ListView) list.findViewById(LIST)).performItemClick(null, 2, 0);
        editor = openEditor(list);
        editor.findViewById(R.id.fencing_type).performClick();
        save(list, editor, 3, "Park");
        // The fences list is not fetched again here, so these checks rely on server.list returning
        // the server's current list. After the type toggle, the description holds 4 parts
        // separated by semicolons.
        assertEquals(2, fences.get(0).get("fencingtype").getAsInt());
        assertEquals(4, fences.get(0).get("fencingdesc").getAsString().split(";").length);

        ListView listView = (ListView) list.findViewById(LIST);
        // The long click is fired through the list's own listener, and the app's confirm dialog is
        // then accepted.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 2, 0);
        ((DetermineDialog) ShadowDialog.getLatestDialog()).determineClickBut();
        StandIn.await(() -> listView.getAdapter().getCount() == 2);
        assertEquals(2, listView.getAdapter().getCount());
        // Park was the only stored fence, so none remain.
        assertEquals(0, fences.size());
    }
}
