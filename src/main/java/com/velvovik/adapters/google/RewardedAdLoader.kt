/*
 * Loads a rewarded ad. The request is stored and RewardedAd.load reports back to this object. A
 * loaded ad is wrapped in a FullScreenAd, while a failure goes through toAdError.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdLoader
import com.velvovik.mediation.core.FullscreenAdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class RewardedAdLoader : RewardedAdLoadCallback(), AdLoader {

    private var request: FullscreenAdRequest? = null

    override fun onRequest(request: AdRequest) {
        this.request = request as FullscreenAdRequest
        RewardedAd.load(
            Services.contextService.application, request.unitId,
            request.createAdRequest(request.format, false), this
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        request?.let { it.onAdLoaded(FullScreenAd(it.unitId, ad)) }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // For example, a LoadAdError with code 3 or 9 reaches the request as AdError.NO_FILL.
        request?.onLoadFailed(error.toAdError())
    }
}
