// Stand-in for the Chartboost SDK's ad callbacks (start, banner, interstitial, rewarded).
package com.chartboost.sdk.callbacks

import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ExpirationEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.events.StartError

fun interface StartCallback {
    fun onStartCompleted(error: StartError?)
}

interface AdCallback {
    fun onAdLoaded(event: CacheEvent, error: CacheError?)
    fun onAdRequestedToShow(event: ShowEvent)
    fun onAdShown(event: ShowEvent, error: ShowError?)
    fun onAdClicked(event: ClickEvent, error: ClickError?)
    fun onImpressionRecorded(event: ImpressionEvent)
    fun onAdExpired(event: ExpirationEvent)
}

interface BannerCallback : AdCallback

interface InterstitialCallback : AdCallback {
    fun onAdDismiss(event: DismissEvent)
}

interface RewardedCallback : AdCallback {
    fun onAdDismiss(event: DismissEvent)
    fun onRewardEarned(event: RewardEvent)
}
