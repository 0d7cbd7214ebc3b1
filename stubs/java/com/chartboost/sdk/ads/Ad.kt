// Stand-in for the Chartboost SDK's ad: a location fills unless it (or the bid) is listed in the system property "ads.nofill" (adnetwork.AdServer), once the session has started.
package com.chartboost.sdk.ads

import adnetwork.AdServer
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent

interface Ad {
    val location: String
    val isCached: Boolean
    fun cache()
    fun cache(bidResponse: String?)
    fun show()
    fun clearCache()
}

/** Caching shared by the banner and the full-screen ads. */
internal class AdCache(private val ad: Ad, private val callback: AdCallback) {
    var adID: String? = null

    fun cache(bidResponse: String?) {
        AdServer.post {
            val error = when {
                !Chartboost.isSdkStarted -> CacheError(CacheError.Code.SESSION_NOT_STARTED)
                !AdServer.fills(bidResponse ?: ad.location) -> CacheError(CacheError.Code.NO_AD_FOUND)
                else -> null
            }
            if (error == null) adID = ad.location + "-" + ++served
            callback.onAdLoaded(CacheEvent(adID), error)
        }
    }

    private companion object {
        var served = 0
    }
}
