/*
 * Wraps one loaded full-screen ad behind FullscreenAdProvider: a Google rewarded, app open or
 * interstitial ad, or an InMobi interstitial. adKind is fixed by the constructor used and picks
 * the branch in show and destroy. For the Google kinds, show creates a fresh FullScreenListener
 * that relays callbacks to the ScreenAd, and destroy detaches that callback again.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.AdapterBase
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.inmobi.ads.InMobiInterstitial
import errors.AdError

internal class FullScreenAd : AdapterBase, FullscreenAdProvider {

    // 0 rewarded, 1 app open, 2 interstitial, 3 InMobi interstitial
    private val adKind: Int
    /**
     * Holds the SDK object whose type matches adKind; show and destroy cast it on that basis.
     */
    private val ad: Any

    /**
     * The Google constructors set priceAccuracy to 30 when the unit id contains a slash, else 0,
     * and copy the response id.
     */
    constructor(ad: AppOpenAd, unitId: String) {
        this.adKind = 1
        this.ad = ad
        this.unitId = unitId
        priceAccuracy = if (hasPathSeparator()) 30 else 0
        responseId = ad.responseInfo.responseId
    }

    constructor(unitId: String, ad: InterstitialAd) {
        this.adKind = 2
        this.ad = ad
        this.unitId = unitId
        priceAccuracy = if (hasPathSeparator()) 30 else 0
        responseId = ad.responseInfo.responseId
    }

    constructor(unitId: String, ad: RewardedAd) {
        this.adKind = 0
        this.ad = ad
        this.unitId = unitId
        priceAccuracy = if (hasPathSeparator()) 30 else 0
        responseId = ad.responseInfo.responseId
    }

    /**
     * The InMobi form sets no unitId, priceAccuracy or responseId.
     */
    constructor(ad: InMobiInterstitial) {
        this.adKind = 3
        this.ad = ad
    }

    override fun show(screen: ScreenAd) {
        when (adKind) {
            0 -> {
                // If no activity is found, the method returns without reporting a failure to the
                // screen.
                val activity = screen.findActivity(this) ?: return

                val listener = FullScreenListener(screen, this)
                val typedAd = ad as RewardedAd
                typedAd.fullScreenContentCallback = listener
                typedAd.onPaidEventListener = listener
                typedAd.isImmersiveMode = true
                // Only the rewarded ad passes the listener to show, so only it delivers reward
                // callbacks.
                typedAd.show(activity, listener)
            }
            1 -> {
                val activity = screen.findActivity(this) ?: return

                val listener = FullScreenListener(screen, this)
                val typedAd = ad as AppOpenAd
                typedAd.fullScreenContentCallback = listener
                typedAd.onPaidEventListener = listener
                typedAd.isImmersiveMode = true
                typedAd.show(activity)
            }
            2 -> {
                val activity = screen.findActivity(this) ?: return

                val listener = FullScreenListener(screen, this)
                val typedAd = ad as InterstitialAd
                typedAd.fullScreenContentCallback = listener
                typedAd.onPaidEventListener = listener
                typedAd.isImmersiveMode = true
                typedAd.show(activity)
            }
            else -> {
                val typedAd = ad as InMobiInterstitial
                // An InMobi interstitial that is not ready fails at once with NOT_READY.
                if (typedAd.isReady) {
                    typedAd.show()
                } else {
                    screen.onAdFailedToShow(this, AdError.NOT_READY)
                }
            }
        }
    }

    /**
     * For the Google kinds, clearing the content callback stops later content callbacks from
     * reaching the listener and the screen. The InMobi kind only runs the base destroy.
     */
    override fun destroy() {
        when (adKind) {
            0 -> {
                super.destroy()
                (ad as RewardedAd).fullScreenContentCallback = null
            }
            1 -> {
                super.destroy()
                (ad as AppOpenAd).fullScreenContentCallback = null
            }
            2 -> {
                super.destroy()
                (ad as InterstitialAd).fullScreenContentCallback = null
            }
            else -> {
                super.destroy()
            }
        }
    }
}
