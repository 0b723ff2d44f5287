/*
 * Tests the weather screen reached from the main screen's weather card. setUp starts a
 * StandInServer, registers a geocoder place, loads five days of forecast, and opens the main
 * screen through the real login flow with a watch reporting a location at that place. The screen
 * resolves the watch's city from that location and asks the server for that city's weather.
 * openWeather is used after setUp; openMain is public and static so other tests can reach a loaded
 * main screen the same way.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.selravan.kids.AppFlow;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.InitContextIntentService;
import com.selravan.kids.component.MyApplication;
import com.selravan.kids.config.userdefault.AppDefault;
import com.selravan.kids.util.AgreeSdkInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather of the chosen watch's city, from the main screen's weather card.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    private static final String PHONE = "13800000120";
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // These coordinates match the location sent in openMain, where they are given in
        // millionths of a degree: 39.915 becomes 39915000.
        GeoCoder.addPlace(39.915, 116.404, "北京市", "北京市", "东城区");
        // The forecast starts at 3 to 12 degrees today.
        weather(server, 3, 12);
        main = openMain(server, PHONE);
    }

    /** Five days of weather for Beijing from today, as the weather service has it. */
    private static void weather(StandInServer server, int min, int max) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // Day i is i times 86400000 ms after now, so day 0 is today. Each day's min and max
            // grow by i, so with 3 and 12, day 4 reads 7 and 16.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + i * 86400000L));
            days.append(i == 0 ? "" : ",").append("{\"date\":\"").append(date).append("\",\"tmp\":{\"min\":\"").append(min + i)
                    .append("\",\"max\":\"").append(max + i).append("\"},\"cond\":{\"code_d\":\"100\",\"txt_d\":\"Sunny\",\"code_n\":\"101\",\"txt_n\":\"Cloudy\"}}");
        }
        // The city name lacks the suffix the geocoder place has; openWeather waits for this
        // shorter form in address_tv.
        StandIn.send(server, "{\"cmd\":\"admin_weather\",\"city\":\"北京\",\"weather\":{\"basic\":{\"city\":\"北京\"},\"daily_forecast\":[" + days + "]}}");
    }

    /** Signs in with a watch that reported its place, and opens the main screen as the app does. */
    public static MainActivity openMain(StandInServer server, String phone) throws Exception {
        // The user agreed to the privacy policy at the first start, which set up the map SDK.
        new AppDefault().setPrivacyPolicy(true);
        // The map SDK is set up only after privacy consent has been stored.
        AgreeSdkInit.getInstance().init(MyApplication.getInstance());
        StandIn.account(server, phone, "secret");
        // The imei is "86000000" plus the phone from index 4: for 13800000120 that gives
        // 860000000000120.
        String terminalid = StandIn.watch(server, phone, "86000000" + phone.substring(4), "{\"name\":\"Mia\",\"relation\":\"Dad\"}")
                .get("terminalid").getAsString();
        StandIn.send(server, "{\"cmd\":\"admin_location\",\"terminalid\":\"" + terminalid + "\",\"data\":{\"googleLat\":"
                + "39915000,\"googleLng\":116404000,\"battery\":80,\"mode\":\"GPS\",\"address\":\"Dongcheng\"}}");
        Activity chooser = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), ChooseLoginActivity_.class));
        Activity login = LoginActivity2Test.openLogin(chooser);
        LoginActivity2Test.logIn(login, phone, "secret");
        // Login starts InitContextIntentService, which Robolectric only queues, so it is run by
        // hand once it appears.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        AppFlow.runService(InitContextIntentService.class);
        StandIn.await(() -> login.isFinishing());
        // Once login finishes, control returns to the chooser, and the next activity it starts is
        // the main screen, ready when its card view shows.
        AppFlow.back(chooser, login);
        MainActivity main = AppFlow.next(chooser);
        StandIn.await(() -> main.card_view.isShown());
        return main;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private WeatherActivity openWeather() throws Exception {
        main.weather_iv.performClick();
        WeatherActivity weather = AppFlow.next(main);
        // The screen is ready only once the city has been resolved from the watch's location.
        StandIn.await(() -> "北京".equals(weather.address_tv.getText().toString()));
        return weather;
    }

    @Test
    public void showsTodayAndTheNextDaysOfTheWatchsCityAndRefreshes() throws Exception {
        StandIn.await(() -> main.weather_tv.getText().length() > 0);
        // The main card shows min/max with a slash, and the weather screen uses a tilde.
        assertEquals("3/12°C", main.weather_tv.getText().toString());

        WeatherActivity weather = openWeather();
        assertEquals("3~12°C", weather.temperature_tv.getText().toString());
        assertEquals("Sunny", weather.weather_tv.getText().toString());
        // The fifth forecast item shows the date four days ahead in MM-dd form.
        assertEquals(new SimpleDateFormat("MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 4 * 86400000L)),
                weather.f_four_tv.getText().toString());
        assertEquals(View.VISIBLE, weather.weather_item_5.getVisibility());
        // The icon for the day's condition code is stored under files/weather.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "weather/100.png").exists());

        // New figures are loaded before the refresh, so the change can only come from a new
        // request.
        weather(server, -2, 5);
        weather.findViewById(com.selravan.kids.R.id.upload_layout).performClick();
        StandIn.await(() -> "-2~5°C".equals(weather.temperature_tv.getText().toString()));
        assertEquals("-2~5°C", weather.temperature_tv.getText().toString());
    }

    @Test
    public void aServerThatIsDownLeavesTheLastWeatherAndStopsWaiting() throws Exception {
        WeatherActivity weather = openWeather();
        // With the server down, the refresh shows progress that must stop within six seconds of
        // main-looper time while keeping the earlier forecast.
        server.stop();
        weather.findViewById(com.selravan.kids.R.id.upload_layout).performClick();
        assertTrue(weather.isProgressShow());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(weather.isProgressShow());
        assertEquals("3~12°C", weather.temperature_tv.getText().toString());
    }
}
