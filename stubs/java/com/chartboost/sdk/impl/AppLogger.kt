// Stand-in for the Chartboost SDK's internal AppLogger: writes to the Android log.
package com.chartboost.sdk.impl

import android.util.Log

internal object AppLogger {
    private const val TAG = "Chartboost"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }

    fun error(message: String, e: Throwable?) {
        Log.e(TAG, message, e)
    }
}
