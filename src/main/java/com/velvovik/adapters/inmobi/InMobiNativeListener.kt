/*
 * Turns InMobi native events into mediation callbacks. bannerLoadCallback receives the single load
 * outcome and is cleared once it is answered. nativeAd is set only on success, so engagement
 * events that arrive before that are dropped. Unlike the interstitial listener, a failure leaves
 * nativeAd as it was.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.NativeRequest
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener

internal class InMobiNativeListener: NativeAdEventListener(), AdLifecycle {


    var bannerLoadCallback: NativeRequest? = null
    var nativeAd: InMobiNativeAd? = null

    override fun onAdClicked(ad: InMobiNative) {
        nativeAd?.let { (it.listener as AbstractAdContent?)?.onAdClicked(it) }
    }

    /**
     * Full-screen will-display and dismissed events map to onAdDisplayed and onAdDismissed.
     */
    override fun onAdFullScreenDismissed(ad: InMobiNative) {
        nativeAd?.let { it.listener?.onAdDismissed(it) }
    }

    override fun onAdFullScreenWillDisplay(ad: InMobiNative) {
        nativeAd?.let { it.listener?.onAdDisplayed(it) }
    }

    override fun onAdImpression(ad: InMobiNative) {
        nativeAd?.let { (it.listener as AbstractAdContent?)?.onAdImpression(it) }
    }

    override fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {
        bannerLoadCallback?.onLoadFailed(InMobiHelper.toLoadError(status))
        bannerLoadCallback = null
    }

    override fun onAdLoadSucceeded(
        ad: InMobiNative,
        info: AdMetaInfo
    ) {
        // Clears the callback before notifying, so it answers once. It stores the new content in
        // nativeAd before reporting, so later events reach it.
        bannerLoadCallback?.let {
            bannerLoadCallback = null
            val content = InMobiNativeAd(ad)
            InMobiHelper.applyBidInfo(info, content, it)
            nativeAd = content
            (it as BannerRequest).onAdLoaded(null, content)
        }
    }
}
