/*
 * Static string and logging helpers for adapter code. logException always logs under the tag
 * CAS.AI, whatever tag the caller uses elsewhere.
 */
package com.ironsource.adapters.ironsource;

import android.util.Log;

public final class IronSourceLogger {

    private IronSourceLogger() {
    }

    public static void logError(Throwable e, StringBuilder message, String tag) {
        // Appends the throwable's message to the caller's StringBuilder, so the builder keeps that
        // text afterwards.
        Log.e(tag, message.append(e.getMessage()).toString());
    }

    /** The error suffix of a log line: the prefix and the throwable. */
    public static String formatError(String prefix, Throwable e) {
        // Relies on Throwable.toString, which gives the class name followed by the message.
        return prefix + e;
    }

    /**
     * Log.println takes the priority, such as Log.WARN, directly, so one method serves every
     * level.
     */
    public static void log(String message, String suffix, int priority, String tag) {
        Log.println(priority, tag, message + suffix);
    }

    public static void logException(String prefix, Throwable e, int priority, String message) {
        Log.println(priority, "CAS.AI", message + formatError(prefix, e));
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static Object castListener(Object value) {
        return value;
    }
}
