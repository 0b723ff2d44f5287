/*
 * Seeds the StandInServer before the app starts, then walks through the screens with AppFlow and
 * prints each one. StandIn.start must run first, because it clears static state and writes the
 * server address that the app reads. Each later step waits with StandIn.await, which runs the main
 * looper so that replies and newly started screens arrive before the next click.
 */
package com.selravan.kids;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.view.AppEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program: `mvn -q test -Dtest=RunApp` starts the stand-in server on a free loopback port,
 * points the app's files/server_config at it, launches the app from its launcher under Robolectric
 * and prints what each screen shows as a first-time user goes from consent to the main screen.
 * The stand-in is handed one account and one watch with its last report, as a watch would send.
 * (Its name matches none of surefire's default includes, so a plain `mvn test` does not run it.)
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * Used both to register the account and to type into the login form, so the two must match.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "123456";

    @Test
    public void run() throws Exception {
        StandInServer server = StandIn.start();
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
        StandIn.account(server, PHONE, PASSWORD);
        // The bind's result carries the terminalid that the later admin commands name.
        String terminalid = StandIn.watch(server, PHONE, "860000000000001", "{\"name\":\"Mia\",\"relation\":\"Dad\","
                + "\"mobile\":\"13900000001\",\"areacode\":\"86\",\"mobile2\":\"\",\"areacode2\":\"\"}")
                .get("terminalid").getAsString();
        // Locale.US keeps the date in ASCII digits, the same form used as the key for the steps
        // and for the forecast below.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        StandIn.send(server, "{\"cmd\":\"admin_watch\",\"terminalid\":\"" + terminalid + "\",\"config\":{\"pedometer\":1},"
                + "\"data\":{\"steps\":{\"" + today + "\":5230}}}");
        StandIn.send(server, "{\"cmd\":\"admin_location\",\"terminalid\":\"" + terminalid + "\",\"data\":"
                + "{\"googleLat\":39915000,\"googleLng\":116404000,\"battery\":80,\"mode\":\"GPS\","
                + "\"address\":\"Dongcheng, Beijing\"}}");
        // Map data for the watch's place, and the weather service's days for its city.
        GeoCoder.addPlace(39.915, 116.404, "Beijing", "Beijing", "Dongcheng");
        // The city given here matches the name given to GeoCoder.addPlace just above.
        StandIn.send(server, "{\"cmd\":\"admin_weather\",\"city\":\"Beijing\",\"weather\":{\"basic\":{\"city\":\"Beijing\"},"
                + "\"daily_forecast\":[{\"date\":\"" + today + "\",\"tmp\":{\"min\":\"3\",\"max\":\"12\"},"
                + "\"cond\":{\"code_d\":\"100\",\"txt_d\":\"Sunny\",\"code_n\":\"101\",\"txt_n\":\"Cloudy\"}}]}}");

        Activity splash = AppFlow.open(AppFlow.launcher());
        show("launch", splash);
        // The consent dialog is the latest dialog the splash showed.
        Dialog consent = ShadowDialog.getLatestDialog();
        show("consent", consent);
        act("Agree");
        consent.findViewById(R.id.private_act_pass_but).performClick();
        // await idles the main looper until the splash finishes or 10 s pass.
        StandIn.await(() -> splash.isFinishing());

        Activity guide = AppFlow.next(splash);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        show("guide: picture 1 of " + pager.getAdapter().getCount(), guide);
        act("swipe to the last page, tick the agreement");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ((CheckBox) guide.findViewById(R.id.agreement_cb)).setChecked(true);
        show("guide, last page", guide);
        act("Start");
        guide.findViewById(R.id.guide_over_btn).performClick();

        Activity chooser = AppFlow.next(guide);
        show("login choice", chooser);
        act("Phone login");
        chooser.findViewById(R.id.phone_login_tv).performClick();
        chooser.findViewById(R.id.phone_login_iv).performClick();

        Activity login = AppFlow.next(chooser);
        show("phone login", login);
        act("type " + PHONE + " and the password, Log in");
        type(login, R.id.username_et, PHONE);
        type(login, R.id.password_et, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // Logging in starts a service; the wait ends as soon as one is queued, before it runs.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        act("first load (terminallist and the rest)");
        // runService pops started services until it finds this one, so any queued before it are
        // dropped, not run.
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(() -> login.isFinishing());
        AppFlow.back(chooser, login);

        // getNextStartedActivity already consumed the intent that opened the login, so this reads
        // what the chooser started after receiving the result.
        Activity main = AppFlow.next(chooser);
        // The weather text fills only after the forecast reply is handled, so the screen is
        // printed once that text is non-empty.
        StandIn.await(() -> ((TextView) main.findViewById(R.id.weather_tv)).getText().length() > 0);
        show("main screen", main);
        server.stop();
    }

    /**
     * The field is an AppEditView; text goes straight into its inner EditText, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((AppEditView) activity.findViewById(id)).getEditText().setText(text);
    }

    private static void act(String what) {
        System.out.println("-> " + what);
    }

    private static void show(String title, Activity activity) {
        print(title + " (" + activity.getClass().getSimpleName() + ")", AppFlow.screen(activity));
    }

    private static void show(String title, Dialog dialog) {
        print(title + " (" + dialog.getClass().getSimpleName() + ")", AppFlow.screen(dialog));
    }

    private static void print(String title, String text) {
        System.out.println("=== " + title);
        // Empty lines are dropped, and each kept line is indented four spaces under its title.
        for (String line : text.split("\n")) {
            if (!line.isEmpty()) {
                System.out.println("    " + line);
            }
        }
    }
}
