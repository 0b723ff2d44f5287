package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selravan.kids.AppFlow;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.view.AppEditView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login, opened from the login choice as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivity2Test {
    static final String PHONE = "13800000020";
    private StandInServer server;
    private Activity chooser;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.account(server, PHONE, "secret");
        chooser = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The login screen, from the login choice's phone button. */
    static Activity openLogin(Activity chooser) throws Exception {
        // Both the phone text and its icon are clicked before the started login is taken.
        chooser.findViewById(R.id.phone_login_tv).performClick();
        chooser.findViewById(R.id.phone_login_iv).performClick();
        return AppFlow.next(chooser);
    }

    static void logIn(Activity login, String phone, String password) {
        ((AppEditView) login.findViewById(R.id.username_et)).getEditText().setText(phone);
        ((AppEditView) login.findViewById(R.id.password_et)).getEditText().setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        Activity login = openLogin(chooser);
        logIn(login, PHONE, "wrong");
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(login.getString(R.string.account_password_wrong), ShadowToast.getTextOfLatestToast());
        // On a wrong password, the login stays open and starts no service, unlike a successful
        // login.
        assertFalse(login.isFinishing());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() == null);
    }

    @Test
    public void loginInAnotherCountryRunsTheFirstLoadAndOpensTheMainScreen() throws Exception {
        // The account gets a watch named "Ava", so the main screen has a name to show.
        StandIn.watch(server, PHONE, "860000000000020", "{\"name\":\"Ava\",\"relation\":\"Dad\"}");
        Activity login = openLogin(chooser);
        login.findViewById(R.id.choose_country_rl).performClick();
        // Picking Hong Kong in the countries screen and going back delivers the choice to the
        // login, which then shows its name.
        Activity countries = AppFlow.next(login);
        countries.findViewById(R.id.hk_rl).performClick();
        AppFlow.back(login, countries);
        assertEquals(login.getString(R.string.regist_Hongkong),
                ((TextView) login.findViewById(R.id.choosed_contry_name_tv)).getText().toString());

        logIn(login, PHONE, "secret");
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Robolectric only records started services, so the first-load service is run here by
        // hand.
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(() -> login.isFinishing());
        // Handing the finished login back to the chooser is what makes the chooser start the main
        // screen.
        AppFlow.back(chooser, login);

        Activity main = AppFlow.next(chooser);
        assertTrue(main instanceof MainActivity_);
        assertTrue(AppFlow.screen(main).contains("Ava"));
    }
}
