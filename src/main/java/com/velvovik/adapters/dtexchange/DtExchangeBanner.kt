/*
 * Adapts an Inneractive ad spot to the mediation banner interfaces. The spot and loadListener are
 * assigned from outside. The spot's request callbacks report the load result once to loadListener
 * and then clear it, and createView later binds the loaded ad into a new RelativeLayout. View
 * events from the spot go to the listener from getListener, and impression data goes through
 * applyImpression.
 */
package com.velvovik.adapters.dtexchange

import android.view.View
import android.widget.RelativeLayout
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.AdapterBase
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import errors.AdError
import com.velvovik.mediation.core.*

class DtExchangeBanner : AdapterBase(), AdLifecycle, BannerAd, InneractiveAdSpot.RequestListener,
    InneractiveAdViewEventsListenerWithImpressionData {

    // Must be assigned before createView, destroy or a successful request callback reads it, or
    // Kotlin throws UninitializedPropertyAccessException.
    lateinit var spot: InneractiveAdSpot
    // Receives at most one load outcome, because both request callbacks null it after use.
    var loadListener: AdSizeProvider? = null

    // Requires a ready spot whose selected controller is an ad view controller; otherwise it
    // throws instead of returning a view. The new layout takes the request's layout params before
    // the controller binds the ad into it.
    override fun createView(request: BannerRequest, listener: AdContentListener): View {
        val adViewController = spot.selectedUnitController as? InneractiveAdViewUnitController
        if (adViewController == null || !spot.isReady) {
            // Do not calling view bind while Ad Spot not ready
            throw NullPointerException("Not ready")
        }
        val layout = RelativeLayout(Services.appContext.getContext())
        layout.layoutParams = request.createLayoutParams()
        adViewController.bindView(layout)
        return layout
    }

    override fun destroy() {
        super.destroy()
        spot.destroy()
    }

    override fun onAdClicked(spot: InneractiveAdSpot?) {
        getListener()?.onAdClicked(this)
    }

    // Collapse and expand are reported to the listener as dismissed and shown.
    override fun onAdCollapsed(spot: InneractiveAdSpot?) {
        getListener()?.onAdDismissed(this)
    }

    // An AdExpiredError becomes AD_EXPIRED; any other error, including null, is reported by its
    // string form.
    override fun onAdEnteredErrorState(
        spot: InneractiveAdSpot?,
        error: InneractiveUnitController.AdDisplayError?
    ) {
        if (error is InneractiveFullscreenUnitController.AdExpiredError) {
            getListener()?.onAdShowFailed(this, AdError.AD_EXPIRED)
        } else {
            getListener()?.onAdShowFailed(this, AdError(0, error.toString()))
        }
    }

    override fun onAdExpanded(spot: InneractiveAdSpot?) {
        getListener()?.onAdShown(this)
    }

    override fun onAdResized(spot: InneractiveAdSpot?) {
        // Not used any call back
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

    override fun onInneractiveFailedAdRequest(
        spot: InneractiveAdSpot?,
        errorCode: InneractiveErrorCode?
    ) {
        loadListener?.onLoadFailed(errorCode.toAdError())
        loadListener = null
    }

    // A successful request still fails with NO_FILL when the spot is not ready, so loadAd only
    // ever receives a spot that createView can bind.
    override fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?) {
        val loadListener = loadListener ?: return
        this.loadListener = null
        if (this.spot.isReady) {
            loadListener.loadAd(this)
        } else {
            loadListener.onLoadFailed(AdError.NO_FILL)
        }
    }
}
