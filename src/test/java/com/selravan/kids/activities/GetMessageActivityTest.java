package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.view.AppEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static com.selravan.kids.activities.RegisterActivityTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password reset, opened from the phone login's "forgot password" link with the typed phone.
 */
@RunWith(RobolectricTestRunner.class)
public class GetMessageActivityTest {
    private static final String PHONE = "13800000040";
    private StandInServer server;
    private Activity login;
    private Activity reset;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "old");
        login = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        ((AppEditView) login.findViewById(R.id.username_et)).getEditText().setText(PHONE);
        login.findViewById(R.id.forgotPassword_tv).performClick();
        // The reset screen is the activity the login's forgot link started.
        reset = AppFlow.next(login);
        step(reset, R.id.phone_et, PHONE);
        // The code field exists only once the phone step has been accepted.
        StandIn.await(() -> reset.findViewById(R.id.validcode_et) != null);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void newPasswordThenLogInWithIt() throws Exception {
        // The server's own code for the phone is used, so this path always passes the code check.
        step(reset, R.id.validcode_et, server.validCodes.get(PHONE));
        step(reset, R.id.password_et, "new");
        StandIn.await(() -> reset.findViewById(R.id.done_tv) != null);

        // Back from the done page hands the new credentials to the login, which logs in with them.
        reset.findViewById(R.id.navigation_title_layout_left_view).performClick();
        // Going back hands the reset screen's result to the login. A started service is the sign
        // that the login has gone on to log in.
        AppFlow.back(login, reset);
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertEquals("new", server.accounts.get(PHONE).get("userpwd").getAsString());
    }

    @Test
    public void aWrongCodeGetsTheAppsMessage() throws Exception {
        // This picks a code that always differs from the server's: "111111" if the server's code
        // is "000000", and "000000" otherwise.
        step(reset, R.id.validcode_et, "000000".equals(server.validCodes.get(PHONE)) ? "111111" : "000000");
        step(reset, R.id.password_et, "new");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(reset.getString(R.string.validcode_wrong), ShadowToast.getTextOfLatestToast());
        // The done page is never reached after a wrong code.
        assertTrue(reset.findViewById(R.id.done_tv) == null);
    }
}
