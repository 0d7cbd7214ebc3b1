/*
 * Turns InMobi banner callbacks into mediation events. request is held while a load is pending and
 * is used once, on either success or failure. ad receives the later impression, click, show and
 * hide events.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.adapters.google.BannerAdWrapper
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.MediationAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class InMobiBannerListener : BannerAdEventListener() {

    var request: AdSizeProvider? = null
    var ad: MediationAd? = null

    final override fun onAdLoadFailed(
        banner: InMobiBanner,
        status: InMobiAdRequestStatus
    ) {
        // Load and fetch failures share one path, which reports the error once and clears both
        // request and ad.
        onAdFetchFailed(banner, status)
    }

    final override fun onAdLoadSucceeded(
        banner: InMobiBanner,
        info: AdMetaInfo
    ) {
        val request = request ?: return
        this.request = null
        // The loaded banner is wrapped and stored as ad, so later events reach the wrapper's
        // listener.
        val ad = BannerAdWrapper(banner)
        InMobiHelper.applyBidInfo(info, ad, request)
        this.ad = ad
        request.loadAd(ad)
    }

    final override fun onAdFetchFailed(
        banner: InMobiBanner,
        status: InMobiAdRequestStatus
    ) {
        request?.onLoadFailed(InMobiHelper.toLoadError(status))
        request = null
        ad = null
    }

    final override fun onAdFetchSuccessful(
        banner: InMobiBanner,
        info: AdMetaInfo
    ) {
        // When tryApplyBid returns true, both fields are cleared. startBid must then set request
        // again before a load result can be delivered.
        if (InMobiHelper.tryApplyBid(info, ad, request)) {
            request = null
            ad = null
        }
    }

    final override fun onAdImpression(banner: InMobiBanner) {
        val ad = ad ?: return
        ad.listener?.onAdUpdated(ad)
    }

    final override fun onAdClicked(
        banner: InMobiBanner,
        map: MutableMap<Any, Any>
    ) {
        val ad = ad ?: return
        ad.listener?.onAdClicked(ad)
    }

    final override fun onAdDisplayed(banner: InMobiBanner) {
        val ad = ad ?: return
        ad.listener?.onAdShown(ad)
    }

    final override fun onAdDismissed(banner: InMobiBanner) {
        val ad = ad ?: return
        ad.listener?.onAdHidden(ad)
    }
}
