// Stand-in for the Chartboost SDK's full-screen ads (Interstitial, Rewarded): cached by the rule of Ad.kt, shown over the resumed activity.
package com.chartboost.sdk.ads

import adnetwork.AdServer
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.Mediation
import com.chartboost.sdk.callbacks.AdCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent

/**
 * The mediation argument is ignored here; the SDK reports it with its ad requests.
 */
class Interstitial(location: String, callback: InterstitialCallback, mediation: Mediation?) :
    FullScreenAd(location, callback, { callback.onAdDismiss(DismissEvent(it)) })

class Rewarded(location: String, callback: RewardedCallback, mediation: Mediation?) :
    FullScreenAd(location, callback, {
        // The reward comes on every close, however soon the ad is closed, unlike the SDK, which
        // rewards a completed view.
        callback.onRewardEarned(RewardEvent(it))
        callback.onAdDismiss(DismissEvent(it))
    })

abstract class FullScreenAd internal constructor(
    override val location: String,
    private val callback: AdCallback,
    private val onClose: (String?) -> Unit
) : Ad {
    private val adCache = AdCache(this, callback)
    private var visible = false

    override val isCached: Boolean get() = adCache.adID != null

    override fun cache() = cache(null)

    override fun cache(bidResponse: String?) = adCache.cache(bidResponse)

    override fun show() {
        val adID = adCache.adID
        val activity = Chartboost.resumedActivity
        val error = when {
            !Chartboost.isSdkStarted -> ShowError.Code.SESSION_NOT_STARTED
            visible -> ShowError.Code.AD_ALREADY_VISIBLE
            adID == null -> ShowError.Code.NO_CACHED_AD
            activity == null -> ShowError.Code.INTERNAL
            else -> null
        }
        if (error != null) {
            callback.onAdShown(ShowEvent(adID), ShowError(error))
            return
        }
        callback.onAdRequestedToShow(ShowEvent(adID))
        visible = true
        adCache.adID = null
        AdServer.showScreen(activity!!, location,
            {
                callback.onAdShown(ShowEvent(adID), null)
                callback.onImpressionRecorded(ImpressionEvent(adID))
            },
            { callback.onAdClicked(ClickEvent(adID), null) },
            {
                visible = false
                onClose(adID)
            })
    }

    override fun clearCache() {
        adCache.adID = null
    }
}
