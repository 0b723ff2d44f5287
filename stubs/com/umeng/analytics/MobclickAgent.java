// Stand-in for the Umeng analytics SDK: the served jar (com.umeng.umsdk:common) fails the JVM's bytecode
// verifier, and there is no analytics server here, so events are not recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
