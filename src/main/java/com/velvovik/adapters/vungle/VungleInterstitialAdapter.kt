/*
 * Wraps a Vungle fullscreen ad for the mediation layer, loading it at construction and playing it
 * on demand. The init block attaches this adapter as listener and starts the load with the
 * request's markup. The first load callback answers loadRequest. Later events are translated for
 * contentListener: start becomes shown, end becomes closed, and reward becomes rewarded.
 */
package com.velvovik.adapters.vungle

import adapterutils.toAdError
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.FullscreenAdRequest
import com.velvovik.mediation.core.AdapterBase
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

internal class VungleInterstitialAdapter(
    private val fullscreenAd: BaseFullscreenAd,
    request: FullscreenAdRequest
) : AdapterBase(),
    RewardedAdListener, FullscreenAdProvider, AdLifecycle {

    private var loadRequest: FullscreenAdRequest? = request

    /**
     * Convenience path that builds a Vungle InterstitialAd from the request's context and
     * placement id.
     */
    constructor(request: FullscreenAdRequest) : this(
        InterstitialAd(request.context, request.placementId), request
    )

    init {
        // The listener is attached before the load starts, so the load outcome reaches this
        // adapter.
        fullscreenAd.setAdListener(this)
        fullscreenAd.load(request.adMarkup)
    }

    override fun show(screenAd: ScreenAd) {
        // Plays in whatever activity the context service currently reports; the ScreenAd argument
        // is not used.
        fullscreenAd.play(Services.contextService.currentActivity())
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        creativeId = baseAd.getCreativeId()
        loadRequest?.onFullscreenLoaded(this)
        loadRequest = null
    }

    override fun destroy() {
        super.destroy()
        fullscreenAd.setAdListener(null)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        contentListener?.onClicked(this)
    }

    override fun onAdEnd(baseAd: BaseAd) {
        contentListener?.onClosed(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        loadRequest?.onFailure(adError.toAdError())
        loadRequest = null
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        contentListener?.onShowFailed(this, adError.toAdError())
    }

    override fun onAdImpression(baseAd: BaseAd) {
        contentListener?.onImpression(this)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        contentListener?.onRewarded(this)
    }

    override fun onAdStart(baseAd: BaseAd) {
        contentListener?.onShown(this)
    }
}
