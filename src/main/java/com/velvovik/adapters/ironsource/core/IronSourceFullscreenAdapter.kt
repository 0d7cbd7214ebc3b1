/*
 * Loads and shows an interstitial (adType 0) or a rewarded video (any other adType) through
 * IronSource's static listener API. onRequest stores the request, registers this adapter as the
 * listener for that format and starts the load. The ready callback then reports the adapter to the
 * request. Before showing, show sets the listener again and adds the impression listener.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.internal.content.LoadRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.FullscreenAd
import com.velvovik.mediation.core.FullscreenRequest
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.unity3d.mediation.LevelPlay

internal class IronSourceFullscreenAdapter(
    private val adType: Int
) : IronSourceBaseAdapter(), FullscreenAd {

    override fun onRequest(request: LoadRequest) {
        // The request must be a FullscreenRequest, or this cast throws.
        this.request = request as FullscreenRequest
        // Only 0 selects interstitial; every other value, such as 1, takes the rewarded branch.
        when (adType) {
            0 -> {
                IronSource.setMelveLixInterstitialListener(this)
                IronSource.loadInterstitial()
            }

            else -> {
                IronSource.setMelveLixRewardedVideoManualListener(this)
                IronSource.loadRewardedVideo()
            }
        }
    }

    override fun show(screen: ScreenAd) {
        when (adType) {
            0 -> {
                // With no activity nothing is shown and no failure is reported.
                val activity = screen.resolveActivity(this)
                if (activity != null) {
                    // showing IS interstitial
                    LevelPlay.addImpressionDataListener(this)
                    IronSource.setMelveLixInterstitialListener(this)
                    IronSource.showInterstitial(activity)
                }
            }
            else -> {
                val activity = screen.resolveActivity(this)
                if (activity != null) {
                    // showing IS rewarded video
                    LevelPlay.addImpressionDataListener(this)
                    IronSource.setMelveLixRewardedVideoManualListener(this)
                    IronSource.showRewardedVideo(activity)
                }
            }
        }
    }

    override fun onAdReady(info: AdInfo?) {
        // Only a pending request is answered; it is captured before super.onAdReady clears
        // request, so onAdLoaded still reaches it, and later ready callbacks do nothing.
        request?.asFullscreenRequest()?.let {
            super.onAdReady(info)
            it.onAdLoaded(this)
        }
    }

}
