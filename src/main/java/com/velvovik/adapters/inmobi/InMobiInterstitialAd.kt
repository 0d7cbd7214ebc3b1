/*
 * Wraps an InMobi interstitial as a mediation ad that can take part in bidding. The constructor
 * binds the shared listener to the request and to this ad, creates the SDK object with the
 * helper's extras, then picks one load path. With markup it loads those bytes. With a BidAdRequest
 * and no markup it only preloads and waits for onBidReady. Otherwise it does a plain load. Every
 * result comes back through InMobiInterstitialListener, which answers whatever request it holds at
 * that moment.
 */
package com.velvovik.adapters.inmobi

import android.util.Log
import com.velvovik.internal.content.InternalAdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidAdRequest
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.sdk.base.AdsThreadPool
import com.inmobi.ads.InMobiInterstitial

class InMobiInterstitialAd(request: FullscreenAdRequest, placementId: Long) : AdapterBase(), BidAd, AdLifecycle {

    private val listener = InMobiInterstitialListener()
    private val interstitial: InMobiInterstitial

    /**
     * The listener's fields are set before any load call, so results from that load find both the
     * request and this ad.
     */
    init {
        adType = 10
        price = request.price
        setUnitId(request.unitId)
        listener.requestCallback = request
        listener.interstitialAd = this

        interstitial = InMobiInterstitial(request.context, placementId, listener)
        interstitial.setExtras(InMobiHelper.buildRequestParams(request))
        val bidResponse = request.markup
        if (bidResponse != null) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${request.logTag}: Used bid response: $bidResponse")
            }
            source = 1
            interstitial.load(bidResponse.toByteArray())
        } else if (request is BidAdRequest) {
            source = 1
            interstitial.preloadManager.preload()
        } else {
            source = 2
            interstitial.load()
        }
    }

    override fun getMarkup() = "Not used"

    override fun onBidReady(request: InternalAdRequest, price: Double, endTimeRTB: Int) {
        // This rebinds the callback to the winning request so the load result reaches it.
        listener.requestCallback = request as FullscreenAdRequest
        // The preloaded ad finishes loading through AdsThreadPool.main, not on the calling thread.
        AdsThreadPool.main.add(0) {
            interstitial.preloadManager.load()
        }
    }

    override fun onBidError(errorCode: Int, endTimeRTB: Int, price: Double) {
    }
}
