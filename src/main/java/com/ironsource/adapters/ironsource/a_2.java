package com.ironsource.adapters.ironsource;

import android.util.Log;

public final class a_2 {

    private a_2() {
    }

    public static void y(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }

    /** The error suffix of a log line: the prefix and the throwable. */
    public static String q(String prefix, Throwable e) {
        return prefix + e;
    }

    public static String formatError(String prefix, Throwable e) {
        return q(prefix, e);
    }

    public static void B(String message, String suffix, int priority, String tag) {
        Log.println(priority, tag, message + suffix);
    }

    public static void D(String prefix, Throwable e, int priority, String message) {
        Log.println(priority, "CAS.AI", message + q(prefix, e));
    }

    public static String m(String first, String second) {
        return first + second;
    }

    public static Object z(Object value) {
        return value;
    }

    public static Object castListener(Object value) {
        return z(value);
    }
}
