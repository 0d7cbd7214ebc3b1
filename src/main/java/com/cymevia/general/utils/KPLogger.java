/*
 * Thin wrapper over android.util.Log. The one-argument forms log under the tag KPLogger, and the
 * two-argument forms log under the caller's tag.
 */
package com.cymevia.general.utils;

import android.util.Log;

public final class KPLogger {

    private static final String TAG = "KPLogger";

    private KPLogger() {
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Info has only the tagged form; there is no default-tag variant.
     */
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
