package com.velvovik.adapters.kidoz

import adutils.toAdError
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.MediationAdBase
import com.cymevia.sdk.ads.fullscreen.KPFullScreenAd
import errors.AdError
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAd
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAdCallback
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAd
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAdCallback
import net.kidoz.sdk.KidozError
import com.velvovik.mediation.core.*

/**
 * Serves both Kidoz interstitial and rewarded callbacks. The request is held only until the first
 * load result, then it is dropped.
 */
internal class KidozFullScreenAd(request: FullscreenAdRequest) : MediationAdBase(),
    FullscreenAdProvider, KidozInterstitialAdCallback, KidozRewardedAdCallback {

    private var loadCallback: FullscreenAdRequest? = request
    private var fullScreenAd: KPFullScreenAd? = null

    /**
     * A reload is needed while this ad is on screen, or when no loaded Kidoz ad is held, for
     * example after destroy clears it.
     */
    override val isLoadRequired: Boolean
        get() = isShowing || fullScreenAd?.isLoaded() != true

    override fun showAd(ad: ScreenAd) {
        val kidozAd = fullScreenAd
        // Kidoz is called only for a loaded ad. Otherwise the screen ad gets NOT_READY.
        if (kidozAd != null && kidozAd.isLoaded()) {
            kidozAd.show()
        } else {
            ad.onAdFailedToShow(this, AdError.NOT_READY)
        }
    }

    override fun destroy() {
        super.destroy()
        fullScreenAd = null
    }

    override fun onAdFailedToLoad(error: KidozError) {
        loadCallback?.onLoadFailed(error.toAdError())
        // Clearing the request makes each load report at most once, so later load callbacks do
        // nothing.
        loadCallback = null
    }

    override fun onAdClosed(ad: KidozInterstitialAd) {
        listener?.onAdClosed(this)
    }

    override fun onAdClosed(ad: KidozRewardedAd) {
        listener?.onAdClosed(this)
    }

    override fun onAdLoaded(ad: KidozInterstitialAd) {
        // The ad is stored before success is reported, so show and isLoadRequired already see it
        // inside the request callback.
        fullScreenAd = ad
        loadCallback?.onAdLoaded(this)
        loadCallback = null
    }

    override fun onAdLoaded(ad: KidozRewardedAd) {
        fullScreenAd = ad
        loadCallback?.onAdLoaded(this)
        loadCallback = null
    }

    override fun onAdFailedToShow(ad: KidozInterstitialAd, error: KidozError) {
        (listener as AbstractAdContent?)?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdFailedToShow(ad: KidozRewardedAd, error: KidozError) {
        (listener as AbstractAdContent?)?.onAdFailedToShow(this, error.toAdError())
    }

    override fun onAdImpression(ad: KidozInterstitialAd) {
        (listener as AbstractAdContent?)?.onAdImpression(this)
    }

    override fun onAdImpression(ad: KidozRewardedAd) {
        (listener as AbstractAdContent?)?.onAdImpression(this)
    }

    override fun onAdShown(ad: KidozInterstitialAd) {
        listener?.onAdShown(this)
    }

    override fun onAdShown(ad: KidozRewardedAd) {
        listener?.onAdShown(this)
    }

    /**
     * Only the rewarded callback grants a reward.
     */
    override fun onRewardReceived(ad: KidozRewardedAd) {
        listener?.onRewardEarned(this)
    }
}
