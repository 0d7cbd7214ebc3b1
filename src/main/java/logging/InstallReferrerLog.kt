/*
 * Sends install-referrer messages to the Android log under one fixed tag: info at verbose level,
 * warnings at warn level.
 */
package logging

import android.util.Log

/** The install-referrer set-up's log. */
object InstallReferrerLog {
    private const val TAG = "InstallReferrerClient"

    @JvmStatic
    fun logInfo(message: String) {
        Log.v(TAG, message)
    }

    @JvmStatic
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }
}
