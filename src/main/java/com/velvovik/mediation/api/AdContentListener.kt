/*
 * Declares the callbacks an ad reports while it is shown. Each has an empty default, so a listener
 * overrides only the events it needs. The second group forwards the names different adapters use
 * to one canonical event each: clicks, closes, shows, show failures and rewards. Impressions are
 * handled differently: onImpression records something only when the listener is itself an
 * AbstractAdContent, and a paid revenue event counts as one impression.
 */
package com.velvovik.mediation.api

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.mediation.core.MediationAd
import errors.AdError

/**
 * Receives the events of a shown or rendered ad.
 */
interface AdContentListener {
    fun onAdShown(ad: MediationAd) {}

    fun onAdEarnedReward(ad: MediationAd) {}

    fun onAdCompleted(ad: MediationAd) {}

    fun onAdLoaded2(ad: MediationAd) {}

    fun onImpressionStart(ad: MediationAd) {}

    fun onAdFinishedShow(ad: MediationAd) {}

    fun onAdRendered(ad: MediationAd) {}

    fun onAdExpired(ad: MediationAd) {}

    fun onAdClicked(ad: MediationAd) {}

    fun onAdDismissed(ad: MediationAd) {}

    fun onAdFailedToShow(ad: MediationAd, error: AdError) {}

    // The names the network adapters give these events

    fun onClicked(ad: MediationAd) = onAdClicked(ad)

    fun onAdClosed(ad: MediationAd) = onAdDismissed(ad)

    fun onClosed(ad: MediationAd) = onAdDismissed(ad)

    fun onAdHidden(ad: MediationAd) = onAdDismissed(ad)

    fun onShown(ad: MediationAd) = onAdShown(ad)

    fun onAdShowed(ad: MediationAd) = onAdShown(ad)

    fun onAdDisplayed(ad: MediationAd) = onAdShown(ad)

    /**
     * Because of the as? cast, a plain listener that does not override this method drops
     * impressions, including those forwarded from onAdImpression and onAdRevenuePaid.
     */
    fun onImpression(ad: MediationAd) {
        (this as? AbstractAdContent)?.recordImpression(ad)
    }

    fun onAdImpression(ad: MediationAd) = onImpression(ad)

    fun onShowFailed(ad: MediationAd, error: AdError) = onAdFailedToShow(ad, error)

    fun onAdDisplayFailed(ad: MediationAd, error: AdError) = onAdFailedToShow(ad, error)

    fun onShowError(ad: MediationAd, error: AdError) = onAdFailedToShow(ad, error)

    fun onRewarded(ad: MediationAd) = onAdEarnedReward(ad)

    fun onAdRewarded(ad: MediationAd) = onAdEarnedReward(ad)

    fun onUserEarnedReward(ad: MediationAd) = onAdEarnedReward(ad)

    fun onRewardsUnlocked(ad: MediationAd) = onAdEarnedReward(ad)

    /** A network's paid impression is the impression. */
    fun onAdRevenuePaid(ad: MediationAd) = onImpression(ad)

    fun onAdUpdated(ad: MediationAd) {}

    fun onAdFailed(ad: MediationAd, error: AdError) {}

    /**
     * A render failure carries no error of its own, so an error with code 0 and a fixed message is
     * built and passed on as a show failure.
     */
    fun onAdRenderFailed(ad: MediationAd) = onAdFailedToShow(ad, AdError(0, "The native ad render failed"))
}
