/*
 * Reports banner events from a LevelPlayBannerAdView to the mediation layer. A successful load
 * passes the ad info and the pending request to applyLevelPlay, hands the adapter to the request
 * through loadAd and clears request. Display, click and display-failure events either refresh the
 * info or go to the content listener. createView returns whatever view is in bannerView and starts
 * impression tracking, which destroy stops before destroying the view.
 */
package com.velvovik.adapters.ironsource.core

import android.view.View
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.NetworkAd
import com.velvovik.internal.content.banner.BannerRequest
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import utils.adError
import utils.applyLevelPlay
import utils.trackImpression

@Suppress("unused")
internal class MelveLixBannerAdapter : AdapterBase(), BannerAd, NetworkAd,
    LevelPlayBannerAdViewListener, LevelPlayImpressionDataListener {

    /**
     * createView returns it unchanged, null included, and destroy reads it with !!, so it must be
     * set before destroy runs.
     */
    var bannerView: LevelPlayBannerAdView? = null
    /**
     * Pending load; cleared only after a successful load.
     */
    var request: AdSizeProvider? = null

    /**
     * Null until a loaded or displayed callback supplies an ID.
     */
    var auctionId: String? = null

    override fun createView(banner: BannerRequest?, listener: AdContentListener): View? {
        LevelPlay.addImpressionDataListener(this)
        return bannerView
    }

    override fun destroy() {
        super.destroy()

        // The impression listener is removed after the base destroy, even if createView never
        // added it.
        LevelPlay.removeImpressionDataListener(this)

        bannerView!!.destroy()
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        applyLevelPlay(adInfo, request)
        request?.loadAd(this)
        request = null
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // Unlike onAdLoaded, request stays set after a failure, so a later load callback still
        // reaches it.
        request?.onLoadFailed(error.adError)
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        // A display only refreshes the stored info; no shown event is sent to the listener.
        auctionId = adInfo.auctionId
        applyLevelPlay(adInfo, null)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        (listener as AbstractAdContent?)?.onAdShowFailed(this, error.adError)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        // Impressions are tracked under the most recent auctionId, which is null before any load
        // or display.
        trackImpression(impressionData, auctionId)
    }
}
