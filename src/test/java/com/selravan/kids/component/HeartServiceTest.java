/*
 * Checks that opening the main screen starts HeartService and that the running service reaches the
 * server, which records a lastheart entry on the signed-in account.
 */
package com.selravan.kids.component;

import android.content.Intent;

import com.selravan.kids.AppFlow;
import com.selravan.kids.StandIn;
import com.selravan.kids.activities.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartServiceTest {
    private static final String PHONE = "13800000013";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        CmdIntentServiceTest.signIn(server, PHONE);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theMainScreenStartsTheHeartbeat() throws Exception {
        AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
        Intent intent;
        // Skips other services the main screen starts; if HeartService never starts, the next
        // intent is null and the loop throws, failing the test.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(HeartService.class.getName()));

        // Flags 0 and start id 1 stand for a single ordinary start.
        ServiceController<HeartService> heart = Robolectric.buildService(HeartService.class, intent).create().startCommand(0, 1);
        // Waits until the server has seen a heartbeat, since it arrives from the service's own
        // work.
        StandIn.await(() -> server.accounts.get(PHONE).has("lastheart"));
        // The service is destroyed before the assertion so it stops before the test's server is
        // stopped.
        heart.destroy();

        assertTrue(server.accounts.get(PHONE).has("lastheart"));
    }
}
