/*
 * Routes Google SDK ad callbacks to the mediation layer for subclasses such as the native loader.
 * While pendingRequest is set, a load failure goes to that request. Once ad is set, clicks,
 * impressions, paid events and later failures go to the ad and its listener.
 */
package com.velvovik.adapters.google

import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationListener
import com.velvovik.mediation.core.MediationRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener

internal abstract class GoogleAdListener : AdListener(),
    OnPaidEventListener, MediationListener {

    var pendingRequest: MediationRequest? = null
    var ad: MediationAd? = null

    final override fun onAdClicked() {
        val ad = ad ?: return
        ad.listener?.onAdClicked(ad)
    }

    /**
     * A load failure consumes the pending request, so the request hears of it at most once.
     */
    final override fun onAdFailedToLoad(error: LoadAdError) {
        val request = pendingRequest
        if (request != null) {
            pendingRequest = null
            request.onLoadFailed(error.toAdError())
            return
        }
        val ad = ad ?: return
        ad.listener?.onAdFailed(ad, error.toAdError())
    }

    final override fun onAdImpression() {
        reportImpression(ad ?: return)
    }

    final override fun onPaidEvent(value: AdValue) {
        val ad = ad ?: return
        ad.reportPaidEvent(value)
        ad.listener?.onAdUpdated(ad)
    }

}
