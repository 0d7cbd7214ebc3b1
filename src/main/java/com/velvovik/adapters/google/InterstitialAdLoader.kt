/*
 * Loads an interstitial. onRequest keeps the FullscreenAdRequest and calls InterstitialAd.load
 * with this callback. The result comes back as a FullScreenAd or as an AdError mapped by
 * toAdError.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.FullscreenAdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InterstitialAdLoader : InterstitialAdLoadCallback(), AdLoader {

    private var request: FullscreenAdRequest? = null

    override fun onRequest(request: AdRequest) {
        this.request = request as FullscreenAdRequest
        InterstitialAd.load(
            Services.contextService.application, request.unitId,
            request.createAdRequest(request.format, false), this
        )
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // A callback that arrives before onRequest has stored a request does nothing.
        request?.let { it.onAdLoaded(FullScreenAd(it.unitId, ad)) }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        request?.onLoadFailed(error.toAdError())
    }
}
