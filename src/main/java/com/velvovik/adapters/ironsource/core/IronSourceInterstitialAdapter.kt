/*
 * Wraps one LevelPlayInterstitialAd for one FullscreenRequest. Construction creates the ad with
 * the request's unit ID and an optional bid floor, sets this adapter as listener and starts
 * loading at once. The load result goes to the request a single time, after which request is
 * cleared. Display, click and close events go to the content listener. auctionId and the LevelPlay
 * info are refreshed on load, display and info-change callbacks, and impressions are tracked under
 * the latest auctionId once show has added the impression listener, which destroy removes.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.FullscreenAd
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.NetworkAd
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import errors.AdError
import utils.adError
import utils.applyLevelPlay
import utils.trackImpression

internal class IronSourceInterstitialAdapter(
    request: FullscreenRequest
) : AdapterBase(), FullscreenAd, NetworkAd, LevelPlayInterstitialAdListener,
    LevelPlayImpressionDataListener {

    /**
     * Cleared after the first load outcome, so any later load callback finds it null and reports
     * nothing.
     */
    var request: FullscreenRequest? = request

    /**
     * Starts as an empty string, not null, until a callback supplies an ID.
     */
    var auctionId: String? = ""

    /**
     * A price above 0.0 becomes the bid floor, so 1.5 gives a floor of 1.5; zero or a negative
     * price loads with an empty config.
     */
    val interstitialAd = LevelPlayInterstitialAd(
        request.unitId,
        if (request.price > 0.0) {
            LevelPlayInterstitialAd.Config.Builder()
                .setBidFloor(request.price)
                .build()
        } else {
            LevelPlayInterstitialAd.Config.empty()
        }
    )

    /**
     * Property initializers run before init, so interstitialAd already exists here; loading starts
     * as soon as the adapter is constructed.
     */
    init {
        interstitialAd.setListener(this)
        interstitialAd.loadAd()
    }

    override fun show(screen: ScreenAd) {
        val ad = interstitialAd
        // Showing before the ad is ready fails with AdError.Internal, while a missing activity
        // returns without reporting anything.
        if (ad.isAdReady()) {
            val activity = screen.resolveActivity(this) ?: return
            LevelPlay.addImpressionDataListener(this)
            ad.setListener(this)
            ad.showAd(activity)
        } else {
            screen.onAdShowFailed(this, AdError.Internal)
        }
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        // Only the load callback passes the request to applyLevelPlay; display and info-change
        // pass null.
        applyLevelPlay(adInfo, request)
        request?.onAdLoaded(this)
        request = null
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        request?.onLoadFailed(error.adError)
        request = null
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        // Network data is updated before onAdShown, so the listener sees the displayed ad's
        // values.
        applyLevelPlay(adInfo, null)
        listener?.onAdShown(this)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        (listener as AbstractAdContent?)?.onAdShowFailed(this, error.adError)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        listener?.onAdClosed(this)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        // Keeps auctionId current, so later impressions are tracked under the updated auction.
        auctionId = adInfo.auctionId
        applyLevelPlay(adInfo, null)
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        trackImpression(impressionData, auctionId)
    }

    override fun destroy() {
        super.destroy()
        // Runs even if show never added the listener.
        LevelPlay.removeImpressionDataListener(this)
    }
}
