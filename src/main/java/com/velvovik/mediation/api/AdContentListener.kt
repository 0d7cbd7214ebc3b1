package com.velvovik.mediation.api

import com.velvovik.mediation.core.MediationAd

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
}
