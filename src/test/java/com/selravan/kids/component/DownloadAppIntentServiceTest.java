package com.selravan.kids.component;

import android.content.Intent;

import com.selravan.kids.StandIn;
import com.selravan.kids.config.AppCon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

import static com.selravan.kids.component.CmdIntentServiceTest.notifications;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadAppIntentServiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theUpdateIsFetchedAndOfferedForInstall() throws Exception {
        byte[] apk = new byte[300000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // The server serves entries of this map under /files/<name>, which is the path the URL
        // below asks for.
        server.files.put("kids-2.apk", apk);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadAppIntentService.class)
                .putExtra("url", "http://127.0.0.1:" + server.getPort() + "/files/kids-2.apk");
        // handleIntent runs the service's work on the test thread, so the download and its side
        // effects are finished before the assertions run.
        Robolectric.buildIntentService(DownloadAppIntentService.class, intent).handleIntent();

        // The test expects the saved file to keep the URL's last path segment as its name.
        assertArrayEquals(apk, Files.readAllBytes(new File(AppCon.TEMP_PATH, "kids-2.apk").toPath()));
        assertNotNull(shadowOf(notifications()).getNotification(8899).contentIntent);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent carries a file-provider content URI for the temp copy, not a plain
        // file path.
        assertEquals("content://com.sangfei.fiona.fileProvider/external_files/temp/kids-2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
