/*
 * Runs one consent step as a Runnable; run, finish and replaceWithSimpleFlow each return early
 * unless this object is the host's current flow, so a replaced flow or a stale scheduled retry
 * does nothing. run() calls prepare() or, when forceRefresh is set, show(). Subclasses end by
 * calling finish(), which either reschedules a retry, parks a cancelable flow until
 * onActivityResumed supplies a new activity, or dispatches the result to the host.
 * resolveActivity() checks the activity before any UI is shown and finishes the flow itself when
 * none is usable.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.util.Log
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool

abstract class BaseConsentFlow : Runnable {
    /**
     * When true, run() goes straight to show() and skips prepare().
     */
    var forceRefresh = false
    /**
     * When true, finish(12) keeps the flow current instead of dispatching, and onActivityResumed
     * restarts it on a newly resumed activity.
     */
    var cancelable = true
    /**
     * GdprDialog shows its dialog when this is set, unless the provider's regulation is 1.
     */
    var showDialog = false

    /** Use the debug geography instead of the detected region */
    var geoOverride = false
    /**
     * Only read by GdprDialog when the geography is overridden or unknown: 1 takes the stored GDPR
     * status, any other value finishes with 4.
     */
    var priority = 1
    /**
     * Bounds rescheduling on result 11; see finish for a worked count.
     */
    var retryCount = 0
    var privacyPolicyUrl: String? = null
    var activity: Activity? = null

    fun replaceWithSimpleFlow() {
        val flowHost = Services.flowHost
        if (flowHost.currentFlow !== this) return

        // A GdprDialog has no simpler flow to fall back to, so it dispatches 10 instead.
        if (this is GdprDialog) {
            flowHost.dispatch(10)
            return
        }

        flowHost.platform = 1

        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Create Simple GDPR platform")
        // forceRefresh is not copied, so the new dialog starts in prepare(), which sets that flag
        // and then shows.
        GdprDialog().apply {
            activity = this@BaseConsentFlow.activity
            privacyPolicyUrl = this@BaseConsentFlow.privacyPolicyUrl
            cancelable = this@BaseConsentFlow.cancelable
            showDialog = this@BaseConsentFlow.showDialog
            geoOverride = this@BaseConsentFlow.geoOverride
            priority = this@BaseConsentFlow.priority
            retryCount = this@BaseConsentFlow.retryCount
            // Registered as current before run(), because run() returns immediately for a flow the
            // host does not hold.
            flowHost.currentFlow = this
            run()
        }
    }

    /**
     * Falls back to the service's current activity. It rejects an activity that is missing, has no
     * window or is destroyed, and it rejects any activity while a fullscreen ad is showing. Each
     * rejection finishes with 12 and returns null, so callers only need to return. A usable
     * activity is cached in the field.
     */
    fun resolveActivity(): Activity? {
        var result = activity
        if (result == null) {
            result = Services.contextService.currentActivity()
        }
        if (result == null) {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Activity is null")
            finish(12)
            return null
        }
        if (result.window == null) {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Activity with null windows is passed in.")
            finish(12)
            return null
        }
        if (result.isDestroyed) {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Activity is destroyed")
            finish(12)
            return null
        }
        if (ScreenAd.current != null) {
            Log.println(Log.WARN, "CAS.AI", "Consent Flow: Fullscreen Ad is visible")
            finish(12)
            return null
        }
        activity = result
        return result
    }

    abstract fun prepare()

    abstract fun show()

    /**
     * Kotlin when branches do not fall through, so when the inner condition for 11 or 12 fails,
     * that result is dispatched like any other and the activity reference is dropped.
     */
    open fun finish(result: Int) {
        val flowHost = Services.flowHost
        if (flowHost.currentFlow !== this) return

        // 11 retries later while attempts remain, 12 keeps a cancelable flow waiting for another activity
        when (result) {
            // Example: retryCount 3 reschedules at 3 and again at 2; the third 11 sees 1 and is
            // dispatched. Retries are skipped entirely when the provider's regulation is 1.
            11 -> if (retryCount > 1 && Services.provider.regulation != 1) {
                retryCount--
                AdsThreadPool.schedule(1000, this)
                return
            }
            12 -> if (cancelable) {
                // Nothing is dispatched, so the flow stays current and can be restarted by
                // onActivityResumed.
                activity = null
                return
            }
        }
        flowHost.dispatch(result)
        activity = null
    }

    override fun run() {
        val flowHost = Services.flowHost
        if (flowHost.currentFlow !== this) return

        if (forceRefresh) show()
        else prepare()
    }

    /**
     * Only cancelable flows restart, and only for a different activity instance, so resuming the
     * same activity does not reopen the dialog. run() still ignores the call unless this flow is
     * current.
     */
    fun onActivityResumed(activity: Activity) {
        if (cancelable && activity !== this.activity) {
            if (Services.debugMode)
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Open new dialog on Activity resumed")
            this.activity = activity
            this.run()
        }
    }
}
