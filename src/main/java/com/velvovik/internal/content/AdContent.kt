/*
 * Base for a single ad request that merges its own extras with those of the chosen mediation unit
 * and serves as the Runnable for its load timeout. A handler given through setTimeoutHandler marks
 * the request as loading; run() fires when the timeout elapses, clearing the handler and reporting
 * a timeout failure, while cancelTimeout() removes the pending callback. Context, privacy and
 * activity are read from Services on each access.
 */
package com.velvovik.internal.content

import errors.AdError
import android.app.Activity
import android.app.Application
import android.os.Handler
import android.util.Log
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.sdk.base.AdTimer

abstract class AdContent(casId: String) : AbstractExtras(null), AdTimer, MediationRequest {

    final override var casId: String = casId

    var startTime = 0L
    /**
     * Zero until startTime is set; otherwise milliseconds elapsed since it.
     */
    val elapsedTime
        get() = if (startTime > 0) (System.currentTimeMillis() - startTime) else 0L

    final override val isEnabled: Boolean
        get() = Services.adsEnabled

    @JvmField
    var timeoutHandler: Handler? = null
    final override val isLoading: Boolean
        get() = timeoutHandler != null

    final override val context: Application
        get() = Services.contextService.requireApplication()

    final override val privacy
        get() = Services.privacy

    final override val activity: Activity?
        get() = Services.contextService.currentActivity()

    final override val activityOrFail: Activity?
        get() = activity ?: run {
            // With no current activity this reports error 13 as a load failure and returns null.
            onLoadFailed(AdError(13, null))
            return null
        }

    var mediation: AdSourceUnit? = null
    final override val networkName: String
        get() = mediation?.getLabel() ?: ""

    /**
     * Own extras take precedence; the mediation unit is consulted only when the key has no value
     * here.
     */
    override fun get(key: String): Any? = super.get(key) ?: mediation?.get(key)

    final override fun keys(): Set<String> {
        val keys = super.keys()
        val mediation = this.mediation
        if (mediation == null) {
            return keys
        }
        val mkeys = mediation.keys()
        // Copied into a new set so the set from super.keys() is not modified.
        return HashSet(keys).also { it.addAll(mkeys) }
    }

    final override fun run() {
        timeoutHandler = null
        onLoadFailed(AdError.TIMEOUT)
    }

    final override fun cancelTimeout() {
        timeoutHandler?.removeCallbacks(this)
        timeoutHandler = null
    }

    final override fun setTimeoutHandler(handler: Handler) {
        timeoutHandler = handler
    }

    override fun onLoadFailed(error: AdError) {
        val code = error.code
        // Codes 10 and 8, code 2 and any AdRenderException log at WARN; everything else is
        // VERBOSE, e.g. code 5 from a non-render error.
        val level = if (code != 10 && code != 8) {
            if (code == 2 || error is AdRenderException) Log.WARN else Log.VERBOSE
        } else Log.WARN
        // Low priority failures are logged in debug mode only
        if (level <= Log.DEBUG && !Services.debugMode) {
            cancelTimeout()
            return
        }
        Log.println(level, "CAS.AI", "${getLogTag()}: " + "Failed: $error [$elapsedTime ms]")
        cancelTimeout()
    }

    var unit: AdSourceUnit?
        get() = mediation
        set(value) { mediation = value }

    var extras: HashMap<String, Any>?
        get() = map
        set(value) { map = value }

    var networkLabel: String = ""

    fun getLatency(): Long = elapsedTime

    override fun getUnitLabel(): String = casId

    override fun setUnitLabel(label: String) {
        casId = label
    }
}
