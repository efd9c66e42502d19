// Stands in for com.umeng.analytics.MobclickAgent, Umeng's analytics SDK (not served by any
// registry): there is no analytics service here, so every call records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
