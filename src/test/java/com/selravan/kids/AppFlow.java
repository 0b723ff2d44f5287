package com.selravan.kids;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravan.kids.component.CmdIntentService;
import com.selravan.kids.component.GetuiIntentService;
import com.selravan.kids.logic.PushManagerUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: moves through the app the way Android would under Robolectric.
 * <pre>
 *   Activity splash = AppFlow.open(AppFlow.launcher());   // the app's start
 *   Activity guide = AppFlow.next(splash);                  // the screen it started
 *   AppFlow.back(chooser, login);                           // login's result handed to its starter
 *   AppFlow.runService(InitContextIntentService.class);     // the service that the app started
 *   AppFlow.pushOn(); ... AppFlow.pushed();                 // push as the main screen starts it; what a push started
 *   AppFlow.screen(guide);                                  // what the screen shows, as text
 * </pre>
 */
public class AppFlow {

    /** The intent with which the launcher starts the app. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the screen that the intent names: created, started, resumed and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the next screen that this one started; null when it started none. */
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : AppFlow.<T>open(intent);
    }

    /** Hands the result that a finished screen set back to the screen that started it. */
    public static void back(Activity starter, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(starter).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the next started service of this class, as the system would. */
    public static void runService(Class<? extends android.app.IntentService> cls) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                Robolectric.buildIntentService(cls, intent).handleIntent();
                return;
            }
        }
    }

    /** Turns push on as the main screen does, and runs the client id's registration that it starts. */
    public static void pushOn() {
        PushManagerUtil.stop();
        PushManagerUtil.start();
        pushed();
    }

    /** Runs what the stand-in server's pushes started, as the system would: the push receiver and the services it starts. */
    public static void pushed() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(GetuiIntentService.class.getName())) {
                Robolectric.buildService(GetuiIntentService.class, intent).create().startCommand(0, 1);
            } else if (intent.getComponent().getClassName().equals(CmdIntentService.class.getName())) {
                Robolectric.buildIntentService(CmdIntentService.class, intent).handleIntent();
            }
        }
    }

    /** The texts that the screen shows, one a line, in layout order. */
    public static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static String screen(Dialog dialog) {
        return text(dialog.getWindow().getDecorView());
    }

    private static String text(View view) {
        StringBuilder builder = new StringBuilder();
        collect(view, builder);
        return builder.toString();
    }

    private static void collect(View view, StringBuilder builder) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                builder.append(textView.getText()).append('\n');
            } else if (textView.getHint() != null) {
                builder.append('[').append(textView.getHint()).append("]\n");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), builder);
            }
        }
    }
}
