/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the current one
 * instead of queuing another. Every public overload passes a message, duration and gravity to
 * show. The first call creates the toast and records its default gravity and y offset, which later
 * non-centered calls restore after a centered one.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * ClassName  :  ToastSingleUtil
 */
    public class ToastSingleUtil {
        /**
         * 复用同一个Toast，避免重复弹出
         */

        private static Toast toast = null;
        // where a new toast shows, restored after a centered one
        private static int defaultGravity, defaultYOffset;
        /**
         * Static-only utility.
         */
        private ToastSingleUtil() {
        }

        private static void show(Context context, String msg, int duration, int gravity) {
            if (toast == null) {
                // Using the application context lets the static field outlive the calling Activity
                // without holding a reference to it.
                toast = Toast.makeText(context.getApplicationContext(), msg, duration);
                toast.setText(msg);
                defaultGravity = toast.getGravity();
                defaultYOffset = toast.getYOffset();
            }else {
                toast.setText(msg);
                toast.setDuration(duration);
            }
            // Only Gravity.CENTER is treated specially; any other value, including NO_GRAVITY,
            // restores the recorded default position.
            if (gravity == Gravity.CENTER) {
                toast.setGravity(gravity, 0, 0);
            } else {
                toast.setGravity(defaultGravity, 0, defaultYOffset);
            }
            toast.show();
        }

        /**
         * Without a message, a fixed built-in text is shown.
         */
        public static void showShort(Context context){
            show(context, "\u8be5\u529f\u80fd\u6682\u672a\u5f00\u653e,\u656c\u8bf7\u671f\u5f85.", Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
        }
        public static void showShort(Context context, String message){
            show(context, message, Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
        }
        public static void showShort(Context context, int resId){
            show(context, context.getString(resId), Toast.LENGTH_SHORT, Gravity.NO_GRAVITY);
        }

        public static void showShortCenter(Context context, String message){
            show(context, message, Toast.LENGTH_LONG, Gravity.CENTER);
        }

        public static void showLong(Context context, String message){
            show(context, message, Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
        }
        public static void showLong(Context context, int resId){
            show(context, context.getString(resId), Toast.LENGTH_LONG, Gravity.NO_GRAVITY);
        }
        public static void showLongCenter(Context context, String message){
            show(context, message, Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }
