/*
 * Loads an app open ad. onRequest stores the request and starts AppOpenAd.load with this object as
 * callback. The callback then either wraps the ad in a FullScreenAd or reports a mapped error to
 * the stored request.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.FullscreenAdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenAdLoader : AppOpenAd.AppOpenAdLoadCallback(), AdLoader {

    private var request: FullscreenAdRequest? = null

    override fun onRequest(request: AdRequest) {
        // Throws ClassCastException unless the request is a FullscreenAdRequest.
        this.request = request as FullscreenAdRequest
        AppOpenAd.load(
            Services.contextService.application,
            request.unitId,
            request.createAdRequest(request.format, false),
            this
        )
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        request?.let { it.onAdLoaded(FullScreenAd(ad, it.unitId)) }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        request?.onLoadFailed(error.toAdError())
    }
}
