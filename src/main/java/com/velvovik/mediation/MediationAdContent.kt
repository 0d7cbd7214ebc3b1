/*
 * Banner base that tracks load and impression as bits of instanceFlags. It sets them inside the
 * onAdReady and onAdOpened overrides before the base callbacks run. load routes to loadBanner and
 * show does nothing. release clears the listener, the request and the flags.
 */
package com.velvovik.mediation

import android.app.Activity
import android.util.Log
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services

/**
 * A view ad (banner) that loads and shows itself through its network: the request it was loaded
 * for, whether it has loaded and been seen, and the impression the banner content completes.
 */
abstract class MediationAdContent(unitId: String, @JvmField val sourceUnit: AdSourceUnit) :
    MediationAd(unitId, null) {

    @JvmField var currentRequest: AdRequest? = null
    /**
     * Bit 1 marks loaded and bit 2 marks impression reported, so 3 means both.
     */
    @JvmField var instanceFlags = 0
    @JvmField var creativeIdentifier: String? = null
    @JvmField var impressionPending = false

    val placementId: String get() = adUnitId
    val loaded: Boolean get() = instanceFlags and 1 == 1
    val impressionReported: Boolean get() = instanceFlags and 2 == 2

    open val isAvailable: Boolean get() = loaded
    open val isAttached: Boolean get() = false

    open fun applyRequest(request: AdRequest) {
        currentRequest = request
        // Setting loadRequest as well lets the base onAdReady and onAdFailed reach this request.
        loadRequest = request
    }

    abstract fun loadBanner()

    open fun clear() {
        setContentListener(null)
        currentRequest = null
        instanceFlags = 0
    }

    open fun notifyPause() {}

    open fun notifyResume() {}

    open fun onActivityChanged(activity: Activity) {}

    override fun load() = loadBanner()

    override fun show(activity: Activity) {}

    override fun release() = clear()

    override fun onAdReady() {
        instanceFlags = instanceFlags or 1
        super.onAdReady()
    }

    override fun onAdOpened() {
        // Blocks a second impression until clear resets the flags.
        if (impressionReported) return
        instanceFlags = instanceFlags or 2
        super.onAdOpened()
    }

    fun completeImpression() = onAdOpened()

    fun logEvent(level: Int, message: String) {
        // The level argument is ignored, and nothing is logged outside debug mode.
        if (Services.debugMode) Log.println(Log.DEBUG, "CAS.AI", "$networkName [$placementId]: $message")
    }
}
