/*
 * Starts IronSource with the configured app key and reports success right away. Each load then
 * picks which IronSource path serves it. The levelplay and demand_only settings are read again on
 * every load, so a change takes effect from the next one. Markup always takes precedence over both
 * settings.
 */
package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.IronSource
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.velvovik.adapters.ironsource.core.IronSourceFullscreenAdapter
import com.velvovik.adapters.ironsource.core.MelveLixBannerAdapter
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedRequest
import com.velvovik.adapters.ironsource.core.IronSourceBannerAdapter as LegacyBannerAdapter
import com.velvovik.adapters.ironsource.core.IronSourceInterstitialAdapter as LevelPlayInterstitialAdapter
import com.velvovik.adapters.ironsource.core.IronSourceRewardedAdapter as LevelPlayRewardedAdapter

/**
 * The IronSource network. A bid (a request with markup) loads through the IronSource ads SDK;
 * otherwise the unit is a LevelPlay ad unit, or, with the setting "demand_only" 1, a demand-only
 * instance, or, with the setting "levelplay" 0, the app key's own ad of each format.
 */
class IronSourceAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    /**
     * Only the value 1 turns LevelPlay on; any other value turns it off.
     */
    private val levelPlay: Boolean get() = config.getInt(1, "levelplay") == 1

    /**
     * Only the value 1 turns demand-only on.
     */
    private val demandOnly: Boolean get() = config.getInt(0, "demand_only") == 1

    /**
     * Type 0 is used for interstitials and 1 for rewarded. The request is set before load is
     * called.
     */
    private fun demandOnlyAd(request: FullscreenAdRequest, type: Int) =
        IronSourceDemandOnlyAd(request.unitId, type).also {
            it.loadRequest = request
            it.load()
        }

    override fun initAds(request: InitRequest) {
        // Without an app key, init stops here and reports nothing.
        val appKey = config.getAppId() ?: return
        // Success is reported right after init returns, without waiting for any IronSource
        // callback.
        IronSource.init(config.context, appKey)
        config.onInitSuccess()
    }

    /**
     * Branches are tried in order, so markup wins even when demand_only is set. A demand-only
     * banner needs request.mediation to be non-null, or !! throws.
     */
    override fun loadAd(request: AdSizeProvider): LoadedAd = when {
        request.markup != null -> IronSourceBannerAdapter()
        demandOnly -> {
            request as AdRequest
            IronSourceAd(request.unitId, request.mediation!!).also {
                it.applyRequest(request)
                it.loadBanner()
            }
        }
        // Returned without starting any load here.
        !levelPlay -> LegacyBannerAdapter()
        else -> MelveLixBannerAdapter().also {
            // The adapter takes the view and the request before the listener is set and loadAd
            // runs.
            val view = LevelPlayBannerAdView(request.context, request.unitId)
            it.bannerView = view
            it.request = request
            view.setBannerListener(it)
            view.loadAd()
        }
    }

    override fun loadAd(request: InterstitialRequest): LoadedAd {
        // The cast throws ClassCastException for any other request type; after it, markup and
        // unitId can be read below.
        request as FullscreenAdRequest
        return when {
            request.markup != null -> IronSourceInterstitialAdapter()
            demandOnly -> demandOnlyAd(request, 0)
            !levelPlay -> IronSourceFullscreenAdapter(0)
            else -> LevelPlayInterstitialAdapter(request)
        }
    }

    override fun loadAd(request: RewardedRequest): LoadedAd {
        // Same precedence as interstitials, with type 1 for the demand-only and legacy paths.
        request as FullscreenAdRequest
        return when {
            request.markup != null -> IronSourceRewardedAdapter()
            demandOnly -> demandOnlyAd(request, 1)
            !levelPlay -> IronSourceFullscreenAdapter(1)
            else -> LevelPlayRewardedAdapter(request)
        }
    }
}
