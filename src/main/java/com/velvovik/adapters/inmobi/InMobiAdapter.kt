/*
 * Starts InMobi with the configured account id, turning an init error into AdError code 10 with
 * its message. Banner, interstitial, rewarded and native ads use the unit id parsed as a Long as
 * their placement id. For bidding, fetchAdBid builds an ad by format and returns null.
 */
package com.velvovik.adapters.inmobi

import com.inmobi.ads.InMobiNative
import com.inmobi.sdk.InMobiSdk
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BidAdLoaded
import com.velvovik.mediation.core.RtbAdLoadCallback
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedRequest
import errors.AdError
import org.json.JSONObject

/**
 * The InMobi network: its placement ids are numbers; each ad starts loading as it is made.
 */
class InMobiAdapter : MediationAdapter(), RtbAdapter {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    override fun initAds(request: InitRequest) {
        // Without an account id, init stops here and reports nothing.
        val accountId = config.getAppId() ?: return
        InMobiSdk.init(config.context, accountId, JSONObject()) { error ->
            if (error == null) config.onInitSuccess() else config.setError(AdError(10, error.message))
        }
    }

    /**
     * toLong throws NumberFormatException for a unit id that is not a whole number within Long
     * range, such as "abc".
     */
    override fun loadAd(request: AdSizeProvider): LoadedAd = InMobiBannerAd(request, request.unitId.toLong())

    override fun loadAd(request: InterstitialRequest): LoadedAd =
        (request as FullscreenAdRequest).let { InMobiInterstitialAd(it, it.unitId.toLong()) }

    /**
     * Rewarded uses the same class as interstitial.
     */
    override fun loadAd(request: RewardedRequest): LoadedAd =
        (request as FullscreenAdRequest).let { InMobiInterstitialAd(it, it.unitId.toLong()) }

    /** The bid is the ad itself: it preloads and reports its price through the request's bid callback. */
    override fun fetchAdBid(request: RtbAdLoadCallback): BidAdLoaded? {
        val r = request as FullscreenAdRequest
        // View formats get the banner class and the rest get the interstitial class. The new
        // object is not kept here.
        if (r.format.isAdView()) InMobiBannerAd(r as AdSizeProvider, r.unitId.toLong()) else InMobiInterstitialAd(r, r.unitId.toLong())
        return null
    }

    override fun loadAd(request: NativeRequest): LoadedAd {
        val listener = InMobiNativeListener()
        // The listener keeps the request for its callbacks and is returned as the loaded ad, while
        // InMobiNative starts loading at once.
        listener.bannerLoadCallback = request
        InMobiNative(request.context, request.unitId.toLong(), listener).load()
        return listener
    }
}
