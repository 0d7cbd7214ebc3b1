/*
 * Loads and shows an Inneractive fullscreen video ad for interstitial and rewarded formats.
 * Construction builds one fullscreen unit controller with a video content controller and registers
 * this object for events, request results and, for rewarded requests only, rewards; then loading
 * starts. The request is kept only until the first request callback reports success or failure.
 * After that, show displays the ad in the activity supplied by the screen ad, and spot events go
 * to the listener.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.sdk.AdFormat
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.AdError
import com.velvovik.mediation.core.*

class DtExchangeFullscreenAd(
    request: FullscreenAdRequest
) : AdapterBase(), AdLifecycle, FullscreenAdProvider, InneractiveAdSpot.RequestListener,
    InneractiveFullscreenAdEventsListenerWithImpressionData,
    InneractiveFullScreenAdRewardedListener {

    // Created per instance from the shared spot manager and released in destroy.
    private val spot = InneractiveAdSpotManager.get().createSpot()

    // Nulled after the first load result, so the request hears back only once.
    private var request: FullscreenAdRequest? = request

    init {
        val contentController = InneractiveFullscreenVideoContentController()
        val controller = InneractiveFullscreenUnitController()
        controller.addContentController(contentController)
        controller.setEventsListener(this)
        // Only REWARDED requests register a reward listener.
        if (request.format === AdFormat.REWARDED) {
            controller.setRewardedListener(this)
        }
        // The controller and request listener are attached before loading starts, so load results
        // reach this object.
        spot.addUnitController(controller)
        spot.setRequestListener(this)

        // A bid response is loaded directly; otherwise a new ad request is made for the ad unit
        // id.
        val bid = request.bidResponse
        if (bid != null){
            spot.loadAd(bid)
        }else{
            spot.requestAd(InneractiveAdRequest(request.adUnitId))
        }
    }

    // A missing or not-ready controller reports NO_CACHED_AD. If the screen ad returns no
    // activity, show returns without reporting any error.
    override fun show(screenAd: ScreenAd) {
        val unitController = spot.selectedUnitController as? InneractiveFullscreenUnitController
        if (unitController != null && spot.isReady) {
            val activity = screenAd.getActivity(this) ?: return
            unitController.show(activity)
        } else {
            screenAd.onShowError(this, AdError.NO_CACHED_AD)
        }
    }

    override fun destroy() {
        super.destroy()
        spot.destroy()
    }

    override fun onAdClicked(spot: InneractiveAdSpot?) {
        getListener()?.onAdClicked(this)
    }

    override fun onAdDismissed(spot: InneractiveAdSpot?) {
        getListener()?.onAdDismissed(this)
    }

    override fun onAdEnteredErrorState(
        spot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        // Expired ads map to AD_EXPIRED; other display errors, null included, use their string
        // form with code 0.
        if (error is InneractiveFullscreenUnitController.AdExpiredError) {
            getListener()?.onAdShowFailed(this, AdError.AD_EXPIRED)
        } else {
            getListener()?.onAdShowFailed(this, AdError(0, error.toString()))
        }
    }

    override fun onAdRewarded(spot: InneractiveAdSpot?) {
        getListener()?.onAdRewarded(this)
    }

    override fun onAdWillCloseInternalBrowser(spot: InneractiveAdSpot?) {
        // Not used any call back
    }

    override fun onAdWillOpenExternalApp(spot: InneractiveAdSpot?) {
        // Not used any call back
    }

    override fun onAdImpression(spot: InneractiveAdSpot?) {
        // Not used any call back
    }

    // Only this overload forwards the impression, since it carries the creative id and pricing.
    override fun onAdImpression(spot: InneractiveAdSpot?, impressionData: ImpressionData) {
        applyImpression(this, impressionData)
    }

    // The SDK error code is mapped by toAdError, where a null code counts as NO_FILL.
    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        request?.onLoadFailed(errorCode.toAdError())
        request = null
    }

    // Success is reported without checking whether the spot is ready.
    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        request?.onAdLoaded(this)
        request = null
    }
}
