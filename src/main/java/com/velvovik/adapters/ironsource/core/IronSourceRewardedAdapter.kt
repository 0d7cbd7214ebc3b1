/*
 * Wraps one LevelPlayRewardedAd for one FullscreenRequest. Construction creates the ad with the
 * request's unit ID and an optional bid floor, sets this adapter as listener and starts the load.
 * The load result is reported to the request once, after which request is cleared. Display, click,
 * close and reward events go to the content listener. auctionId and the LevelPlay info are
 * refreshed on load, display and info-change callbacks, and impressions are tracked under the
 * latest auctionId after show adds the impression listener, which destroy removes.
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
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener
import errors.AdError
import utils.adError
import utils.applyLevelPlay
import utils.trackImpression

internal class IronSourceRewardedAdapter(
    request: FullscreenRequest
) : AdapterBase(), NetworkAd, FullscreenAd, LevelPlayRewardedAdListener,
    LevelPlayImpressionDataListener {

    /**
     * Cleared after the first load outcome, so repeated load callbacks report nothing.
     */
    var request: FullscreenRequest? = request

    /**
     * Empty string, not null, until a load, display or info-change callback supplies an ID.
     */
    var auctionId: String? = ""

    /**
     * A price above 0.0 is set as the bid floor, so 0.8 gives a floor of 0.8; zero or a negative
     * price uses an empty config.
     */
    val rewardedAd = LevelPlayRewardedAd(
        request.unitId,
        if (request.price > 0.0) {
            LevelPlayRewardedAd.Config.Builder()
                .setBidFloor(request.price)
                .build()
        } else {
            LevelPlayRewardedAd.Config.empty()
        }
    )

    /**
     * rewardedAd is initialized before this block runs, and loading begins at construction, before
     * any caller asks for it.
     */
    init {
        rewardedAd.setListener(this)
        rewardedAd.loadAd()
    }

    override fun show(screen: ScreenAd) {
        val ad = rewardedAd
        // Showing an ad that is not ready fails with AdError.Internal; a missing activity returns
        // without any report.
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
        // The still-pending request goes to applyLevelPlay only here; later callbacks pass null.
        applyLevelPlay(adInfo, request)
        request?.onAdLoaded(this)
        // Clearing after delivery keeps onAdLoadFailed and repeated loads from reaching the
        // request again.
        request = null
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        request?.onLoadFailed(error.adError)
        request = null
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        auctionId = adInfo.auctionId
        // Info is updated before onAdShown, so the listener sees the displayed ad's values.
        applyLevelPlay(adInfo, null)
        listener?.onAdShown(this)
    }

    override fun onAdDisplayFailed(
        error: LevelPlayAdError,
        adInfo: LevelPlayAdInfo
    ) {
        (listener as AbstractAdContent?)?.onAdShowFailed(this, error.adError)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        (listener as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        listener?.onAdClosed(this)
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {
        // Keeps auctionId current for impressions tracked after the change.
        auctionId = adInfo.auctionId
        applyLevelPlay(adInfo, null)
    }

    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        // The reward's amount and name are not passed on; the listener only learns that a reward
        // happened.
        listener?.onAdRewarded(this)
    }

    override fun onImpressionSuccess(impressionData: LevelPlayImpressionData) {
        trackImpression(impressionData, auctionId)
    }

    override fun destroy() {
        super.destroy()
        // Removal happens even if show never registered the listener.
        LevelPlay.removeImpressionDataListener(this)
    }
}
