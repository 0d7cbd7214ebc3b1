package com.velvovik.adapters.unityads

import com.velvovik.adapters.unity.UnityBannerAd
import com.velvovik.adapters.unity.UnityFullScreenAd
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedRequest

/**
 * The Unity Ads network: each ad loads once the request hands itself over.
 */
class UnityAdsAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    override fun initAds(request: InitRequest) = config.onInitSuccess()

    override fun loadAd(request: AdSizeProvider): LoadedAd = UnityBannerAd()

    override fun loadAd(request: InterstitialRequest): LoadedAd = UnityFullScreenAd()

    override fun loadAd(request: RewardedRequest): LoadedAd = UnityFullScreenAd()
}
