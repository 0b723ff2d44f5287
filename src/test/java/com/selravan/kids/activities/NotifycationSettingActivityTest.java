/*
 * Checks that the notification style picked on the notification settings screen is stored in
 * AppDefault. Before each test a StandIn server starts and an account with a watch is signed in
 * through AlarmActivityTest.signIn, and the server stops afterwards. The screen is reached the way
 * a user reaches it, from the row on the app settings screen.
 */
package com.selravan.kids.activities;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.config.userdefault.AppDefault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifycationSettingActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AlarmActivityTest.signIn(server, "13800000085", "860000000000085");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void chosenStyleIsStoredForTheNotifications() throws Exception {
        AppSettingActivity_ settings = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AppSettingActivity_.class));
        settings.findViewById(R.id.notifycation_rl).performClick();
        NotifycationSettingActivity activity = AppFlow.next(settings);
        // Before any choice the first style is checked; clicking the second one stores "2" at
        // once, with no save step.
        assertEquals(R.id.notify_radioBtn1, ((RadioGroup) activity.findViewById(R.id.notify_detail_group)).getCheckedRadioButtonId());
        ((RadioButton) activity.findViewById(R.id.notify_radioBtn2)).performClick();
        assertEquals("2", new AppDefault().getNotifycationPref());
    }
}
