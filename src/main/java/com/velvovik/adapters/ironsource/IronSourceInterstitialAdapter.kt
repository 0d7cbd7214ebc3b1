/*
 * Loads an IronSource interstitial for a unit id and markup and plays it on a screen ad. onRequest
 * keeps the request until one loader callback resolves it. showAd reports NOT_READY when no ad is
 * ready. Otherwise it attaches this adapter as the ad's listener, shows the ad and immediately
 * reports the show as finished. Dismissed, shown, clicked and show-failure events are forwarded to
 * the content listener, and destroy releases the ad.
 */
package com.velvovik.adapters.ironsource

import errors.AdError
import adutils.toAdError
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.RequestListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.ironsourceads.interstitial.InterstitialAd
import com.unity3d.ironsourceads.interstitial.InterstitialAdListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoaderListener
import com.unity3d.ironsourceads.interstitial.InterstitialAdRequest

internal class IronSourceInterstitialAdapter : AdapterBase(), InterstitialAdLoaderListener, FullscreenAdProvider,
    RequestListener, InterstitialAdListener {

    private var loadCallback: FullscreenAdRequest? = null
    private var interstitialAd: InterstitialAd? = null

    override fun onRequest(request: com.velvovik.internal.content.AdRequest) {
        // Only one request is tracked at a time. A second onRequest before a callback replaces the
        // first, which is then never resolved.
        loadCallback = request
        InterstitialAdLoader.loadAd(InterstitialAdRequest(request.unitId, request.markup), this)
    }

    override fun showAd(screenAd: ScreenAd) {
        val ad = interstitialAd
        // A missing ad and an ad that is not ready both lead to the same NOT_READY failure.
        if (ad == null || !ad.isReadyToShow) {
            screenAd.onAdShowFailed(this, AdError.NOT_READY)
            return
        }
        val activity = screenAd.activityFor(this)
        // With no activity, the method returns without calling screenAd and without showing
        // anything.
        if (activity == null) return

        // The listener is attached only at show time, so show events reach this adapter only for
        // ads shown through this method.
        ad.setListener(this)
        ad.show(activity)
        // This runs as soon as show() returns, separately from the later onInterstitialAdDismissed
        // callback.
        screenAd.onAdFinishedShow(this)
    }

    override fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {
        this.interstitialAd = interstitialAd
        // The creative id is set before the request is notified, so it is available to whatever
        // handles onAdLoaded.
        creativeId = interstitialAd.adInfo.adId
        loadCallback?.onAdLoaded(this)
        loadCallback = null
    }

    override fun onInterstitialAdLoadFailed(error: IronSourceError) {
        val request = loadCallback
        request?.onLoadFailed(error.toAdError())
        loadCallback = null
    }

    override fun onInterstitialAdDismissed(interstitialAd: InterstitialAd) {
        // Dismissal uses the content listener directly, without the AbstractAdContent cast used by
        // the other events.
        contentListener()?.onAdDismissed(this)
    }

    override fun onInterstitialAdShown(interstitialAd: InterstitialAd) {
        (contentListener() as AbstractAdContent?)?.onAdShown(this)
    }

    override fun onInterstitialAdClicked(interstitialAd: InterstitialAd) {
        (contentListener() as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onInterstitialAdFailedToShow(interstitialAd: InterstitialAd, error: IronSourceError) {
        (contentListener() as AbstractAdContent?)?.onAdShowFailed(this, error.toAdError())
    }

    override fun destroy() {
        super.destroy()
        // The field is cleared first so showAd sees no ad. The ad then has its listener removed
        // and is destroyed.
        interstitialAd?.apply {
            interstitialAd = null
            setListener(null)
            destroy()
        }
    }
}
