package com.selravan.kids;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;
import com.selravan.kids.component.MySqlitOpenHelper;
import com.selravan.kids.config.userdefault.CacheEntry;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in platform server on a free loopback port, with the Robolectric
 * application's files/server_config pointing at it.
 * <pre>
 *   server = StandIn.start();                        // in @Before; server.stop() in @After
 *   StandIn.account(server, "13800000001", "pw");    // a registered account
 *   StandIn.watch(server, "13800000001", "860000000000001", "{\"name\":\"Mia\",\"relation\":\"Dad\"}");
 *   StandIn.send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"...\",\"data\":{...}}"); // what a watch reports
 *   ... start the screen or the app's request, then StandIn.await(() -> done);
 * </pre>
 */
public class StandIn {

    public static StandInServer start() throws IOException {
        // each test's app has a new data folder: the database helper singleton must not outlive it
        ReflectionHelpers.setStaticField(MySqlitOpenHelper.class, "helper", null);
        // nor the process-wide cache of the app's settings
        CacheEntry.clear();
        // nor ButterKnife's one-click-at-a-time flag, which a click on a view that never reached a window leaves off
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // nor the default event bus, on which screens of earlier tests that were never destroyed still listen
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        StandInServer server = StandInServer.start(0);
        pointAt(server.getPort());
        return server;
    }

    /** Writes the app's server setting, files/server_config, as 127.0.0.1:port. */
    public static void pointAt(int port) throws IOException {
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server_config");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("127.0.0.1:" + port);
        }
    }

    /** Sends one request (any cmd, admin cmds included) straight to the server; returns its reply. */
    public static JsonObject send(StandInServer server, String json) {
        return server.dispatch(JsonParser.parseString(json).getAsJsonObject());
    }

    /** Registers an account the way the app does: a validation code by SMS, then register. */
    public static void account(StandInServer server, String phone, String password) {
        send(server, "{\"cmd\":\"getvalidcode\",\"phone\":\"" + phone + "\"}");
        send(server, "{\"cmd\":\"register\",\"username\":\"" + phone + "\",\"userpwd\":\"" + password
                + "\",\"validcode\":\"" + server.validCodes.get(phone) + "\"}");
    }

    /** A watch with this imei, tied to the account as its owner's; info is the watch's info JSON. Returns the tie. */
    public static JsonObject watch(StandInServer server, String phone, String imei, String info) {
        send(server, "{\"cmd\":\"admin_watch\",\"imei\":\"" + imei + "\"}");
        return send(server, "{\"cmd\":\"admin_bind\",\"username\":\"" + phone + "\",\"imei\":\"" + imei
                + "\",\"info\":" + info + "}").getAsJsonObject("result");
    }

    /** Runs the main looper until the condition holds (replies reach the app through it), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
