/*
 * Checks registration as reached from the phone login's register link, through the paged form to
 * the final screen, and checks the message for a phone that is already registered. step finds the
 * page of the pager that holds a field, then either fills the field and taps that page's Next
 * button or taps the field itself; it is package-visible. The login activity is kept so that its
 * finishing can be checked after the register screen returns to it.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Registration, opened from the phone login's register link as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String PHONE = "13800000030";
    private StandInServer server;
    private Activity login;
    private Activity register;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        login = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        login.findViewById(R.id.rigister_tv).performClick();
        register = AppFlow.next(login);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** On the form's page that holds this field: types the text and taps Next, or without text taps the field. */
    static void step(Activity wizard, int field, String text) {
        ViewGroup pager = (ViewGroup) wizard.findViewById(R.id.pager);
        // Every child of the pager is searched, not only the current page, and the first page
        // holding the field wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(field) == null) {
                continue;
            }
            if (text == null) {
                page.findViewById(field).performClick();
            } else {
                ((TextView) page.findViewById(field)).setText(text);
                page.findViewById(R.id.step_next_btn).performClick();
            }
            return;
        }
        // Reached only when no page holds the field; the message names the field's resource entry.
        throw new AssertionError("no page shows " + wizard.getResources().getResourceEntryName(field));
    }

    @Test
    public void registeringNeedsTheSmsCodeAndEndsWithTwoChoices() throws Exception {
        step(register, R.id.phone_et, PHONE);
        // The code page exists only after the server has accepted the phone step.
        StandIn.await(() -> register.findViewById(R.id.validcode_et) != null);
        // The server keeps the code it issued for each phone in validCodes.
        step(register, R.id.validcode_et, server.validCodes.get(PHONE));
        step(register, R.id.password_et, "secret");
        StandIn.await(() -> register.findViewById(R.id.done_tv) != null);

        String done = AppFlow.screen(register);
        assertTrue(done.contains(register.getString(R.string.add_watch)));
        assertTrue(done.contains(register.getString(R.string.open_app_prefix) + register.getString(R.string.app_str_name)));
        // With no text, step just taps the done action button, which finishes the register screen.
        step(register, R.id.done_action_btn, null);
        assertTrue(register.isFinishing());
        // Hands the register screen's result back to the login screen.
        AppFlow.back(login, register);
        // "Add watch" (200) signs the new account in.
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRegisteredPhoneGetsTheAppsMessage() throws Exception {
        // Registers the phone first, so the phone step is refused.
        StandIn.account(server, PHONE, "secret");
        step(register, R.id.phone_et, PHONE);
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(register.getString(R.string.username_exists), ShadowToast.getTextOfLatestToast());
    }
}
