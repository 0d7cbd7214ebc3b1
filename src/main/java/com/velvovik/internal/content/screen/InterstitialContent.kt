/*
 * Delays interstitial shows until a minimum interval has passed since the last dismissal.
 * onAdDismissed stores the dismissal time in nextId, selectAdapter takes the interval in seconds
 * from the main config, and getLoadTimeout returns the larger of the service show delay and the
 * time still left in that interval.
 */
package com.velvovik.internal.content.screen

import android.util.Log
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat

/**
 * Content for Interstitial ad.
 */

internal class InterstitialContent(casID: String)
    : ScreenAd(casID, AdFormat.INTERSTITIAL) {

    private val configuredInterval = -1
    private var minIntervalOverride = -1

    override fun getLoadTimeout(): Int {
        var value = Services.getShowDelay()
        // minIntervalOverride stays -1 until an initialized adapter is selected; after that the
        // config value is used even when it is 0 or negative, and such a value turns the interval
        // off.
        val minInterval = if (minIntervalOverride > -1) minIntervalOverride else configuredInterval
        if (minInterval > 0) {
            // Example: with an interval of 30 s and a dismissal 10 s ago, this gives 30000 plus
            // the dismissal time minus now, which is 20000 ms, returned only if it is above the
            // show delay.
            val intervalWait = minInterval * 1000L + nextId.get() - System.currentTimeMillis()
            if (intervalWait > 0) value = maxOf(value, intervalWait.toInt())
        }
        return value
    }

    override fun onAdDismissed(ad: MediationAd) {
        nextId.set(System.currentTimeMillis())
        super.onAdDismissed(ad)
    }

    override fun selectAdapter(mainAdapter: MainAdAdapter) {
        super.selectAdapter(mainAdapter)

        if (!mainAdapter.isInitialized()) return

        // Configure Interstitial min ad show interval
        val config = mainAdapter.context.mainConfig as MainAdConfig
        val intervalOverride = config.minInterval
        minIntervalOverride = intervalOverride
        if (intervalOverride > 0) {
            if (Services.debugMode) {
                Log.println(
                    Log.DEBUG,
                    "CAS.AI",
                    "$logTag: Min interval locked to $intervalOverride by remote configuration"
                )
            }
        }
    }
}
