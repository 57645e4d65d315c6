package cn.seldenor.elhcsfc.client.apublic.utils;

import android.util.Log;

/**
 * Error-level logging with the app's tag.
 */
public class LUtil {
    private static final String TAG = "elhcsfc";

    private LUtil() {
    }

    /**
     * Logs where it was called from (class, method and line).
     */
    public static void e() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.e(TAG, caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName()
                + ":" + caller.getLineNumber() + ")");
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
