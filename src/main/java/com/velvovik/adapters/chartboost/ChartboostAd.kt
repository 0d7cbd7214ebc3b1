/*
 * Wraps a Chartboost banner, interstitial or rewarded ad behind the mediation adapter interfaces,
 * and serves as its own callback for all three Chartboost callback types. Construction picks the
 * Chartboost ad type from the request format and starts caching at once. The load result arrives
 * through onAdLoaded, or directly when the ad is already cached, and handleCacheResult reports it
 * to the request once before dropping it. Later show, click, impression, dismiss, expiry and
 * reward events go to whatever listener getListener returns, with Chartboost error codes mapped to
 * AdError values.
 */
package com.velvovik.adapters.chartboost

import android.util.Log
import android.view.View
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import com.velvovik.mediation.core.*

class ChartboostAd(
    request: AdRequest,
    mediation: Mediation
) : AdapterBase(), BannerAd, FullscreenAdProvider, AdLifecycle,
    BannerCallback, InterstitialCallback, RewardedCallback {

    // Held only until the first cache result is handled; handleCacheResult clears it so that later
    // cache callbacks are ignored.
    private var request: AdRequest? = request

    // The concrete type is fixed in init: Banner for banner formats, Rewarded for REWARDED, and
    // Interstitial for any other format.
    @JvmField val ad: Ad

    private var showRequested = false

    init {
        ad = if (request.format.isBanner) {
            // sizeType 1 selects LEADERBOARD and 2 selects MEDIUM; any other value falls back to
            // STANDARD.
            val size = when (request.bannerRequest.sizeType) {
                1 -> Banner.BannerSize.LEADERBOARD
                2 -> Banner.BannerSize.MEDIUM
                else -> Banner.BannerSize.STANDARD
            }
            Banner(request.context, request.adUnitId, size, this, mediation)
        } else if (request.format === AdFormat.REWARDED) {
            Rewarded(request.adUnitId, this, mediation)
        } else {
            Interstitial(request.adUnitId, this, mediation)
        }
        // A bid response caches that bid. Without one, an ad the SDK already reports as cached is
        // delivered at once with a null ad id. Otherwise a plain cache request starts.
        val bid = request.bidResponse
        if (bid != null) {
            ad.cache(bid)
        } else if (ad.isCached) {
            handleCacheResult(null, null)
        } else {
            ad.cache()
        }
    }

    // Declared after init, so ad is already assigned when this is evaluated: true for Interstitial
    // and Rewarded, false for Banner.
    @JvmField val shouldClearCache = ad !is Banner

    // Only valid for banner formats, because the cast of ad to View holds only when ad is a
    // Banner.
    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        showRequested = true
        // Show the banner with a short delay after the view is returned
        AdsThreadPool.postDelayed(500, ChartboostAdTask(this, 0))
        return ad as View
    }

    // Shows only when Chartboost reports a cached ad; otherwise NO_CACHED_AD goes to the screen ad
    // and show is never called.
    override fun show(screenAd: ScreenAd) {
        if (ad.isCached) {
            ad.show()
        } else {
            screenAd.onShowError(this, AdError.NO_CACHED_AD)
        }
    }

    override fun destroy() {
        super.destroy()
        AdsThreadPool.main.postByMethod(0, ChartboostAdTask(this, 1))
    }

    // Delivers the load outcome at most once: the request is read and nulled first, so a duplicate
    // or late callback returns early. On success the ad id is stored and the ad goes to the banner
    // or fullscreen request by format. On failure the cache error code is translated; for example
    // NETWORK_FAILURE becomes NO_CONNECTION and NO_AD_FOUND becomes NO_FILL.
    private fun handleCacheResult(adId: String?, error: CacheError?) {
        val request = request ?: return
        this.request = null
        if (error == null) {
            this.adId = adId
            if (request.format.isBanner) {
                request.bannerRequest.loadAd(this)
            } else {
                request.fullscreenRequest.onAdLoaded(this)
            }
        } else {
            val cause = when (error.code) {
                CacheError.Code.INTERNET_UNAVAILABLE,
                CacheError.Code.NETWORK_FAILURE -> AdError.NO_CONNECTION
                CacheError.Code.NO_AD_FOUND -> AdError.NO_FILL
                CacheError.Code.BANNER_DISABLED -> AdError(10, "Disabled format")
                CacheError.Code.SESSION_NOT_STARTED -> AdError.SESSION_NOT_STARTED
                // INTERNAL errors keep the exception message when there is one; a missing message
                // maps to a fixed country error.
                CacheError.Code.INTERNAL -> {
                    val message = error.exception?.message
                    if (message == null) AdError(2, "Current country not supported")
                    else AdError(0, message)
                }
                else -> AdError(0, error.code.name + " " + error.exception)
            }
            request.onLoadFailed(cause)
        }
    }

    // A successful show notifies the listener only for fullscreen ads, so banners skip onAdShown
    // here. Failures map ShowError codes to AdError and go to onAdShowFailed; unmapped codes carry
    // the code name and exception text.
    override fun onAdShown(event: ShowEvent, error: ShowError?) {
        if (error == null) {
            if (ad !is Banner) getListener()?.onAdShown(this)
            return
        }
        val cause = when (error.code) {
            ShowError.Code.INTERNET_UNAVAILABLE -> AdError.NO_CONNECTION
            ShowError.Code.SESSION_NOT_STARTED -> AdError.SESSION_NOT_STARTED
            ShowError.Code.NO_CACHED_AD -> AdError.NO_CACHED_AD
            ShowError.Code.AD_ALREADY_VISIBLE -> AdError(12, null)
            else -> AdError(0, error.code.name + " " + error.exception)
        }
        getListener()?.onAdShowFailed(this, cause)
    }

    // Replaces the ad id stored at load with the one from the impression event before notifying.
    override fun onImpressionRecorded(event: ImpressionEvent) {
        adId = event.adID
        getListener()?.onAdImpression(this)
    }

    // Does nothing without a listener; a click error is only logged as a warning and is never
    // reported as a click.
    override fun onAdClicked(event: ClickEvent, error: ClickError?) {
        val unit = getListener() ?: return
        if (error == null) {
            unit.onAdClicked(this)
        } else {
            val message = "Ad Click failed: ${error.code.name}"
            Log.println(Log.WARN, "CAS.AI", unit.logTag + ": " + message)
        }
    }

    override fun onAdDismiss(event: DismissEvent) {
        getListener()?.onAdDismissed(this)
    }

    override fun onAdExpired(event: ExpirationEvent) {
        getListener()?.onAdExpired(this)
    }

    override fun onRewardEarned(event: RewardEvent) {
        getListener()?.onAdRewarded(this)
    }

    // Every cache outcome funnels into handleCacheResult, which ignores any outcome after the
    // first.
    override fun onAdLoaded(event: CacheEvent, error: CacheError?) {
        handleCacheResult(event.adID, error)
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
        // Not used any call back
    }
}
