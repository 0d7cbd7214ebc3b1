/*
 * Static helpers for link cleanup and early database setup.
 */
package com.cymevia.general.utils;

import android.content.Context;

import com.cymevia.general.database.DatabaseManager;

public final class Utils {

    private Utils() {
    }

    /**
     * Protocol-relative links ("//host/path") get https; other values come back trimmed.
     */
    public static String fixUrlLink(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }

    public static void preInitiate(Context context) {
        // Calls getInstance only for its effect, passing the application context rather than the
        // given one. The returned instance is discarded.
        DatabaseManager.getInstance(context.getApplicationContext());
    }
}
