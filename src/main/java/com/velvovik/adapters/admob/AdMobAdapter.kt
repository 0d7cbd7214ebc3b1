/*
 * Connects the mediation layer to Google Mobile Ads. init starts MobileAds and reports success
 * from its completion callback. Each load returns a new loader object for its format. Bidding
 * signals come from QueryInfo, built with an ad request made from the SDK request.
 */
package com.velvovik.adapters.admob

import com.google.android.gms.ads.MobileAds
import com.velvovik.adapters.google.AdManagerBannerLoader
import com.velvovik.adapters.google.AppOpenAdLoader
import com.velvovik.adapters.google.GoogleNativeAdLoader
import com.velvovik.adapters.google.InterstitialAdLoader
import com.velvovik.adapters.google.QueryInfoLoader
import com.velvovik.adapters.google.RewardedAdLoader
import com.velvovik.adapters.google.createAdRequest
import com.google.android.gms.ads.query.QueryInfo
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.AppOpenRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedRequest
import com.velvovik.sdk.AdFormat
import com.google.android.gms.ads.AdFormat as GoogleAdFormat

/**
 * The Google Mobile Ads network (AdMob), found by its network name: each format's loader loads
 * once the request hands itself over.
 */
class AdMobAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    override fun initAds(request: InitRequest) {
        // Success is reported from the completion callback whatever status it carries. No error is
        // reported on this path.
        MobileAds.initialize(config.context) { config.onInitSuccess() }
    }

    /**
     * Returns a loader built without the request; nothing is started inside this method.
     */
    override fun loadAd(request: AdSizeProvider): LoadedAd = AdManagerBannerLoader()

    override fun loadAd(request: InterstitialRequest): LoadedAd = InterstitialAdLoader()

    override fun loadAd(request: RewardedRequest): LoadedAd = RewardedAdLoader()

    override fun loadAd(request: AppOpenRequest): LoadedAd = AppOpenAdLoader()

    override fun loadAd(request: NativeRequest): LoadedAd = GoogleNativeAdLoader()

    override fun collectSignals(request: AdRequest, callback: SignalCallback) {
        // Maps the SDK format to Google's. A banner, and any format not listed, falls back to
        // BANNER.
        val format = when (request.format) {
            AdFormat.INTERSTITIAL -> GoogleAdFormat.INTERSTITIAL
            AdFormat.REWARDED -> GoogleAdFormat.REWARDED
            AdFormat.APP_OPEN -> GoogleAdFormat.APP_OPEN_AD
            AdFormat.NATIVE -> GoogleAdFormat.NATIVE
            else -> GoogleAdFormat.BANNER
        }
        // The Google request is built with the second flag true for signal collection.
        // QueryInfoLoader is built on the request and receives the generated query info.
        QueryInfo.generate(config.context, format, request.createAdRequest(request.format, true), QueryInfoLoader(request))
    }
}
