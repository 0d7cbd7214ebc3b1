package com.velvovik.adapters.vungle

import adapterutils.toAdError
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedRequest
import com.vungle.ads.InitializationListener
import com.vungle.ads.NativeAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/**
 * The Vungle network: banners load when the request hands itself over, full-screen and native ads
 * start loading here.
 */
class VungleAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    override fun initAds(request: InitRequest) {
        val appId = config.getAppId() ?: return
        VungleAds.init(config.context, appId, object : InitializationListener {
            override fun onSuccess() = config.onInitSuccess()

            override fun onError(error: VungleError) = config.setError(error.toAdError())
        })
    }

    override fun loadAd(request: AdSizeProvider): LoadedAd = VungleBannerAdapter()

    override fun loadAd(request: InterstitialRequest): LoadedAd =
        VungleInterstitialAdapter(request as FullscreenAdRequest)

    override fun loadAd(request: RewardedRequest): LoadedAd {
        request as FullscreenAdRequest
        return VungleInterstitialAdapter(RewardedAd(request.context, request.placementId), request)
    }

    override fun loadAd(request: NativeRequest): LoadedAd {
        val loader = VungleNativeLoader()
        val nativeAd = NativeAd(request.context, request.placementId)
        loader.pendingRequest = request
        loader.nativeAd = nativeAd
        nativeAd.setAdListener(loader)
        nativeAd.load(request.adMarkup)
        return loader
    }

    override fun collectSignals(request: AdRequest, callback: SignalCallback) {
        VungleAds.getBiddingToken(config.context, VungleBidTokenCallback(request))
    }
}
