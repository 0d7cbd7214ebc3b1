// Stand-in for the Chartboost SDK's start: a session starts with an app id and signature; the resumed activity is where full-screen ads show.
package com.chartboost.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError

object Chartboost {
    @JvmStatic
    var isSdkStarted = false
        private set

    internal var resumedActivity: Activity? = null

    @JvmStatic
    fun startWithAppId(context: Context, appId: String, appSignature: String, onStarted: StartCallback) {
        // Only empty credentials fail here, and the callback runs at once; the SDK checks the
        // credentials with its server.
        if (appId.isEmpty() || appSignature.isEmpty()) {
            onStarted.onStartCompleted(StartError(StartError.Code.INVALID_CREDENTIALS))
            return
        }
        if (!isSdkStarted) {
            (context.applicationContext as Application).registerActivityLifecycleCallbacks(Tracker)
            isSdkStarted = true
        }
        onStarted.onStartCompleted(null)
    }

    private object Tracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
            if (resumedActivity === activity) resumedActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
