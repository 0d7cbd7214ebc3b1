/*
 * Loads an Ad Manager banner for a request that must also be an AdSizeProvider. onRequest builds
 * an AdManagerAdView, picks its size and starts the load with this object as ad and paid-event
 * listener. onAdLoaded then wraps the finished view in a BannerAdWrapper and hands it to the
 * request. Between the two calls the view and the request are held in adView and pendingRequest,
 * and both are cleared once the banner is delivered.
 */
package com.velvovik.adapters.google

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BannerAd
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import errors.AdError

internal class AdManagerBannerLoader : GoogleAdListener() {

    /**
     * Set only while a load is in flight; onAdLoaded ignores the callback when it is null.
     */
    private var adView: AdManagerAdView? = null

    override fun onRequest(request: AdRequest) {
        // The cast throws ClassCastException if the request does not provide a size.
        val adRequest = request as AdSizeProvider
        pendingRequest = request

        val application = Services.contextService.application
        @SuppressLint("AdapterLoadingViewConstructor")
        val adView = AdManagerAdView(application)
        adView.visibility = View.VISIBLE

        if (adView.visibility != View.VISIBLE) {
            request.onLoadFailed(AdError(2, "Ad blocked by OS"))
            return
        }

        val requestSize = adRequest.adSize
        // Adaptive and inline sizes use the requested width (and height for inline). Other
        // requests get a fixed size, e.g. sizeCode 1 gives LEADERBOARD, 2 gives MEDIUM_RECTANGLE,
        // and 0 or any other value gives BANNER.
        val size = when {
            requestSize.isAdaptive() -> {
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    application,
                    requestSize.width
                )
            }
            requestSize.isInline() -> {
                AdSize.getInlineAdaptiveBannerAdSize(requestSize.width, requestSize.height)
            }
            else -> {
                when (adRequest.sizeCode) {
                    1 -> AdSize.LEADERBOARD
                    2 -> AdSize.MEDIUM_RECTANGLE
                    else -> AdSize.BANNER
                }
            }
        }
        adView.setBackgroundColor(Color.TRANSPARENT)
        adView.adSize = size
        adView.adUnitId = request.unitId
        adView.adListener = this
        adView.onPaidEventListener = this
        // Keeps views inside the banner from taking focus.
        adView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        this.adView = adView
        adView.loadAd(request.createAdRequest(request.format, false))
    }

    override fun onAdLoaded() {
        val adView = adView ?: return
        val adRequest = pendingRequest as? AdSizeProvider ?: return
        // Both fields are cleared before the request is told, so a repeated onAdLoaded finds
        // adView null and returns.
        this.adView = null
        ad = BannerAdWrapper(adView, adRequest.unitId)
        pendingRequest = null

        // Call last
        adRequest.onBannerLoaded(ad as BannerAd)
    }
}
