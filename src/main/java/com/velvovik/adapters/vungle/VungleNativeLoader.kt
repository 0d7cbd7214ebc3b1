/*
 * Waits for a Vungle native ad to load and turns it into a VungleNativeAdapter for the pending
 * request. Callers set pendingRequest and nativeAd before loading. Both are cleared on the first
 * outcome, so each request is answered only once.
 */
package com.velvovik.adapters.vungle

import adapterutils.toAdError
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.NativeRequest
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError

internal class VungleNativeLoader : AdLifecycle, BaseAdListener {

    var pendingRequest: NativeRequest? = null
    var nativeAd: NativeAd? = null

    override fun onAdClicked(baseAd: BaseAd) {
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        pendingRequest?.onFailure(adError.toAdError())
        pendingRequest = null
        nativeAd = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Does nothing unless both the request and the ad are still set.
        val request = pendingRequest ?: return
        val nativeAd = nativeAd ?: return
        pendingRequest = null
        this.nativeAd = null

        val unified = VungleNativeAdapter(nativeAd, request.placementId)
        unified.setPrice(request.price)
        unified.pricePrecision = if (request.adMarkup != null) 1 else 2
        unified.creativeId = nativeAd.getCreativeId()
        // Hands the ad's listener to the adapter, so later clicks, impressions and failures bypass
        // this loader.
        nativeAd.setAdListener(unified)
        request.onAdLoaded(null, unified)
    }

    override fun onAdStart(baseAd: BaseAd) {
    }
}
