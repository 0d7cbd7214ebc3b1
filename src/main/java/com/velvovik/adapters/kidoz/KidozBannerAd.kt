/*
 * Adapts a Kidoz banner view to the mediation banner contract by handing out the view in
 * bannerView unchanged and forwarding Kidoz callbacks. Load outcomes go once to the pending
 * SizedRequest, and impressions and show failures go to the listener.
 */
package com.velvovik.adapters.kidoz

import adutils.toAdError
import android.view.View
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.MediationAdBase
import com.velvovik.mediation.core.SizedRequest
import net.kidoz.ads.banner.KidozBannerAdCallback
import net.kidoz.ads.banner.KidozBannerView
import net.kidoz.sdk.KidozError
import com.velvovik.mediation.core.*

internal class KidozBannerAd : MediationAdBase(), BannerAd, KidozBannerAdCallback {

    // Must be assigned before createView or destroy runs, or either call throws
    // UninitializedPropertyAccessException.
    lateinit var bannerView: KidozBannerView
    // Cleared after the first success or failure, so a request hears at most one outcome.
    var loadCallback: SizedRequest? = null

    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        return bannerView
    }

    override fun destroy() {
        super.destroy()
        bannerView.close()
    }

    override fun onAdClosed() {
        // Not used
    }

    override fun onAdFailedToLoad(error: KidozError) {
        loadCallback?.onLoadFailed(error.toAdError())
        loadCallback = null
    }

    override fun onAdLoaded() {
        // Not used
    }

    // While a request is still pending, a show failure is reported twice: once to the request as a
    // load failure and once to the listener as a show failure.
    override fun onAdFailedToShow(error: KidozError) {
        val adError = error.toAdError()
        loadCallback?.onLoadFailed(adError)
        loadCallback = null
        (listener as AbstractAdContent?)?.onAdFailedToShow(this, adError)
    }

    override fun onAdImpression() {
        (listener as AbstractAdContent?)?.onAdImpression(this)
    }

    // Load success is reported here when Kidoz says the banner was shown, not in onAdLoaded.
    override fun onAdShown() {
        loadCallback?.loadAd(this)
        loadCallback = null
    }
}
