/*
 * Loads an IronSource rewarded ad and plays it on a screen ad in the same way as the interstitial
 * flow. It adds a reward callback and a canLoad rule. onRequest keeps the request until one loader
 * callback resolves it. showAd attaches this adapter as the ad's listener, shows the ad and
 * reports the show as finished at once. The reward, dismissed, shown, clicked and show-failure
 * events go to the content listener. destroy clears and destroys the ad.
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
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.ironsourceads.rewarded.RewardedAdListener
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader
import com.unity3d.ironsourceads.rewarded.RewardedAdLoaderListener
import com.unity3d.ironsourceads.rewarded.RewardedAdRequest

internal class IronSourceRewardedAdapter : AdapterBase(), RewardedAdLoaderListener, FullscreenAdProvider, RequestListener,
    RewardedAdListener {

    private var loadCallback: FullscreenAdRequest? = null
    private var rewardedAd: RewardedAd? = null

    override fun onRequest(request: com.velvovik.internal.content.AdRequest) {
        // The request is kept until onRewardedAdLoaded or onRewardedAdLoadFailed clears it. A
        // newer request overwrites an older pending one.
        loadCallback = request
        RewardedAdLoader.loadAd(RewardedAdRequest(request.unitId, request.markup), this)
    }

    override fun showAd(screenAd: ScreenAd) {
        val ad = rewardedAd
        if (ad == null || !ad.isReadyToShow) {
            // Covers both cases: no loaded ad, and an ad that reports it is not ready to show.
            screenAd.onAdShowFailed(this, AdError.NOT_READY)
            return
        }
        val activity = screenAd.activityFor(this)
        // With no activity, the ad is neither shown nor reported as failed.
        if (activity == null) return

        ad.setListener(this)
        ad.show(activity)
        // Reported as soon as show() returns, without waiting for the reward or dismissal
        // callbacks.
        screenAd.onAdFinishedShow(this)
    }

    override fun onRewardedAdLoaded(rewardedAd: RewardedAd) {
        this.rewardedAd = rewardedAd
        // The creative id is taken from the loaded ad before the request hears of the success.
        creativeId = rewardedAd.adInfo.adId
        loadCallback?.onAdLoaded(this)
        loadCallback = null
    }

    override fun onRewardedAdLoadFailed(error: IronSourceError) {
        val request = loadCallback
        request?.onLoadFailed(error.toAdError())
        // The IronSource error is converted with toAdError before it is passed on. The request is
        // then dropped either way.
        loadCallback = null
    }

    override fun onUserEarnedReward(rewardedAd: RewardedAd) {
        // The reward is forwarded to the content listener without a cast.
        contentListener()?.onUserEarnedReward(this)
    }

    override fun onRewardedAdDismissed(rewardedAd: RewardedAd) {
        contentListener()?.onAdDismissed(this)
    }

    override fun onRewardedAdFailedToShow(rewardedAd: RewardedAd, error: IronSourceError) {
        (contentListener() as AbstractAdContent?)?.onAdShowFailed(this, error.toAdError())
    }

    override fun onRewardedAdClicked(rewardedAd: RewardedAd) {
        (contentListener() as AbstractAdContent?)?.onAdClicked(this)
    }

    override fun onRewardedAdShown(rewardedAd: RewardedAd) {
        (contentListener() as AbstractAdContent?)?.onAdShown(this)
    }

    /**
     * A new load is allowed when the content has expired or no ad is ready. Example: with no ad,
     * isReadyToShow is null, and null != true gives true. With a ready ad that has not expired,
     * the result is false.
     */
    override val canLoad: Boolean
        get() = expired || rewardedAd?.isReadyToShow != true

    override fun destroy() {
        super.destroy()
        // The field is nulled before teardown so that canLoad and showAd treat the adapter as
        // having no ad.
        rewardedAd?.apply {
            rewardedAd = null
            setListener(null)
            destroy()
        }
    }
}
