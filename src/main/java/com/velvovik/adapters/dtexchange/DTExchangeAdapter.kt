/*
 * Treats init as done at once. A banner load wires a new spot, a view controller and the banner
 * object as listener, then loads either bid markup or a plain request for the unit id.
 * Interstitial and rewarded both use DtExchangeFullscreenAd, built on the request.
 */
package com.velvovik.adapters.dtexchange

import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedRequest

/**
 * The DT Exchange network: a banner gets its spot and view controller here; full-screen ads set up
 * and request their own spot.
 */
class DTExchangeAdapter : MediationAdapter() {

    override val adapterVersion: String get() = "1.0.0"

    override val SDKVersion: String get() = "1.0.0"

    /**
     * No SDK call is made; success is reported immediately.
     */
    override fun initAds(request: InitRequest) = config.onInitSuccess()

    override fun loadAd(request: AdSizeProvider): LoadedAd {
        val banner = DtExchangeBanner()
        val controller = InneractiveAdViewUnitController()
        // Every listener is attached before the spot loads, so a fast reply finds it in place.
        controller.setEventsListener(banner)
        banner.spot = InneractiveAdSpotManager.get().createSpot()
        banner.spot.addUnitController(controller)
        banner.spot.setRequestListener(banner)
        // The request is stored as the banner's load listener before loading starts.
        banner.loadListener = request
        val adRequest = request as AdRequest
        val markup = adRequest.markup
        // Markup is loaded as it is. Without it, the spot asks the exchange for an ad for the unit
        // id.
        if (markup != null) banner.spot.loadAd(markup) else banner.spot.requestAd(InneractiveAdRequest(adRequest.unitId))
        return banner
    }

    override fun loadAd(request: InterstitialRequest): LoadedAd = DtExchangeFullscreenAd(request as AdRequest)

    override fun loadAd(request: RewardedRequest): LoadedAd = DtExchangeFullscreenAd(request as AdRequest)
}
