/*
 * Checks the about screen, opened through AppFlow, against a StandInServer started and stopped for
 * each test. When the server's newapp setting points at a download URL, the update row shows a
 * dialog whose commit button starts DownloadAppIntentService with that URL. Without the setting,
 * the update row gives a toast instead.
 */
package com.selravan.kids.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.selravan.kids.AppFlow;
import com.selravan.kids.BuildConfig;
import com.selravan.kids.R;
import com.selravan.kids.StandIn;
import com.selravan.kids.component.DownloadAppIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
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
    public void showsTheVersionTheTermsAndOffersANewerVersion() throws Exception {
        // The URL uses the test server's own port. The admin_set command publishes it as the newer
        // app's url.
        String url = "http://127.0.0.1:" + server.getPort() + "/files/app.apk";
        StandIn.send(server, "{\"cmd\":\"admin_set\",\"name\":\"newapp\",\"value\":{\"url\":\"" + url + "\"}}");
        // External storage is reported as mounted before the screen opens. Both tests do this
        // before the update row is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As the settings' about row opens it.
        Activity about = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertTrue(AppFlow.screen(about).contains("Version " + BuildConfig.VERSION_NAME));

        about.findViewById(R.id.about_agreement_layout).performClick();
        // The agreement row starts a screen with the int extra "type" set to 1. The 0 here is the
        // default returned when the extra is missing.
        assertEquals(1, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));

        about.findViewById(R.id.about_update_layout).performClick();
        // The update check answers asynchronously, so the dialog is awaited before its commit
        // button is pressed.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_commit_btn).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadAppIntentService.class.getName(), download.getComponent().getClassName());
        assertEquals(url, download.getStringExtra("url"));
    }

    @Test
    public void withoutANewerVersionSaysItIsTheLatest() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity about = AppFlow.open(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.about_update_layout).performClick();
        // No newapp setting is sent in this test, so the check answers with the about_have_update
        // toast.
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(about.getString(R.string.about_have_update), ShadowToast.getTextOfLatestToast());
    }
}
