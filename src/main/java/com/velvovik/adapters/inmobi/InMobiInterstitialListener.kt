/*
 * Turns InMobi interstitial events into mediation callbacks through two fields. requestCallback
 * receives the load outcome. interstitialAd is the ad whose listener gets click, display, dismiss,
 * impression and reward events. Each outcome that reaches a request clears requestCallback, so
 * that request is answered at most once. A failure also clears interstitialAd, after which display
 * events are dropped. A load success swaps in a FullScreenAd wrapper as interstitialAd, so later
 * events report on that wrapper.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.adapters.google.FullScreenAd
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.MediationAd
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import errors.AdError

class InMobiInterstitialListener : InterstitialAdEventListener() {

    var requestCallback: FullscreenAdRequest? = null
    var interstitialAd: MediationAd? = null

    /**
     * Click, impression and display-failure calls cast the listener to AbstractAdContent; the
     * other events call the listener directly.
     */
    override fun onAdClicked(ad: InMobiInterstitial, params: MutableMap<Any?, Any?>) {
        interstitialAd?.let { (it.listener as AbstractAdContent?)?.onAdClicked(it) }
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        interstitialAd?.let { it.listener?.onAdDismissed(it) }
    }

    /**
     * The SDK gives no status here, so the failure goes out as code 0 with no message.
     */
    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        interstitialAd?.let {
            (it.listener as AbstractAdContent?)?.onAdDisplayFailed(it, AdError(0, null))
        }
    }

    /**
     * The creative id is updated from display-time info before onAdDisplayed, so the listener sees
     * the current value.
     */
    override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
        interstitialAd?.let {
            it.creativeId = info.creativeID
            it.listener?.onAdDisplayed(it)
        }
    }

    /**
     * Reports the mapped error, then drops both references. onAdLoadFailed takes this same path.
     */
    override fun onAdFetchFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        requestCallback?.onLoadFailed(InMobiHelper.toLoadError(status))
        requestCallback = null
        interstitialAd = null
    }

    override fun onAdFetchSuccessful(
        ad: InMobiInterstitial,
        info: AdMetaInfo
    ) {
        // Clears the fields only when the bid path took the result. Otherwise they stay bound for
        // a later onAdLoadSucceeded.
        if (InMobiHelper.tryApplyBid(info, interstitialAd, requestCallback)) {
            requestCallback = null
            interstitialAd = null
        }
    }

    override fun onAdImpression(ad: InMobiInterstitial) {
        interstitialAd?.let { (it.listener as AbstractAdContent?)?.onAdImpression(it) }
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, status: InMobiAdRequestStatus) {
        onAdFetchFailed(ad, status)
    }

    override fun onAdLoadSucceeded(
        ad: InMobiInterstitial,
        info: AdMetaInfo
    ) {
        requestCallback?.let {
            // Cleared before notifying, so a repeated success callback does nothing.
            requestCallback = null
            val fullAd = FullScreenAd(ad)
            InMobiHelper.applyBidInfo(info, fullAd, it)
            // Set before onLoadSucceeded, so events that follow go to the wrapper rather than the
            // constructing ad.
            interstitialAd = fullAd
            it.onLoadSucceeded(fullAd)
        }
    }

    override fun onRewardsUnlocked(ad: InMobiInterstitial, map: MutableMap<Any?, Any?>) {
        interstitialAd?.let { it.listener?.onRewardsUnlocked(it) }
    }
}
