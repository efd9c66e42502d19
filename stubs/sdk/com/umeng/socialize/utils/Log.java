// Stands in for com.umeng.socialize.utils.Log of Umeng's share SDK (not served by any registry):
// writes to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
