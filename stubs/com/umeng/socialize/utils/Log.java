// Stand-in for Umeng share's utils.Log: the share library's logger, writing to the Android log.
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
