/*
 * Receives Google full-screen, paid-event and reward callbacks and forwards them. In mode 0 they
 * go to the ScreenAd for a wrapped ad, and in mode 1 to a MediationInterstitialListener. In mode 0
 * the screen is cast to AdContentListener, and revenue passes through reportPaidEvent and
 * reportImpression.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdapterBase
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * mode 0 reports to a ScreenAd for a AdapterBase. mode 1 forwards to a
 * MediationInterstitialListener for an AbstractAdViewAdapter. target and ad are cast according to
 * mode.
 */
internal class FullScreenListener : FullScreenContentCallback,
    OnPaidEventListener, OnUserEarnedRewardListener {

    /**
     * Set to 0 or 1 by the constructor. The click, dismiss, show-failure, impression and shown
     * callbacks branch on it and cast target and ad to match.
     */
    private val mode: Int
    private val target: Any
    private val ad: Any

    constructor(screen: ScreenAd, ad: AdapterBase) {
        mode = 0
        target = screen
        this.ad = ad
    }

    @Suppress("DEPRECATION")
    constructor(
        target: AbstractAdViewAdapter,
        ad: MediationInterstitialListener
    ) {
        mode = 1
        this.target = target
        this.ad = ad
    }

    override fun onAdClicked() {
        // Mode 1 only calls the base implementation.
        when (mode) {
            0 -> (target as AdContentListener).onAdClicked(ad as AdapterBase)
            else -> super.onAdClicked()
        }
    }

    @Suppress("DEPRECATION")
    override fun onAdDismissedFullScreenContent() {
        when (mode) {
            0 -> {
                val adInfo = ad as AdapterBase
                // For a unit id containing a slash, revenue is reported once more on dismissal,
                // before onAdClosed.
                if (adInfo.hasPathSeparator()) {
                    (target as AdContentListener).onAdRevenuePaid(adInfo)
                }
                (target as AdContentListener).onAdClosed(adInfo)
            }
            else -> (ad as MediationInterstitialListener)
                .onAdClosed(target as AbstractAdViewAdapter)
        }
    }

    @Suppress("DEPRECATION")
    override fun onAdFailedToShowFullScreenContent(e: AdError) {
        when (mode) {
            0 -> {
                // Show error codes 1 and 2 become NOT_READY, and 3 becomes code 13 with no
                // message. Any other code keeps its message under code 0.
                val error = when (e.code) {
                    1, 2 -> errors.AdError.NOT_READY
                    3 -> errors.AdError(13, null)
                    else -> errors.AdError(0, e.message)
                }
                (target as AdContentListener).onAdFailedToShow(ad as AdapterBase, error)
            }
            else -> super.onAdFailedToShowFullScreenContent(e)
        }
    }

    override fun onAdImpression() {
        when (mode) {
            // Revenue is reported now or 500 ms later, depending on the ad's priceAccuracy.
            0 -> reportImpression(ad as AdapterBase)
            else -> super.onAdImpression()
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (mode) {
            0 -> (target as AdContentListener).onAdShowed(ad as AdapterBase)
            else -> (ad as MediationInterstitialListener)
                .onAdOpened(target as AbstractAdViewAdapter)
        }
    }

    /**
     * reportPaidEvent updates revenue only for USD values with a nonzero precision, but
     * onAdRevenuePaid is called for each paid event.
     */
    override fun onPaidEvent(value: AdValue) {
        val adInfo = ad as AdapterBase
        adInfo.reportPaidEvent(value)
        (target as AdContentListener).onAdRevenuePaid(adInfo)
    }

    override fun onUserEarnedReward(reward: RewardItem) {
        // Ignore reward amount and type
        (target as AdContentListener).onUserEarnedReward(ad as AdapterBase)
    }
}
