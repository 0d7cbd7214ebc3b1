/*
 * Gives the bidding tests a network that needs no init and records the markup of every load. Each
 * load returns an ad that reports itself loaded as soon as it receives its request. collectSignals
 * answers every signal request with the fixed text "signals", which the bid tests expect back as
 * the sdk_token. The returned TestAd keeps price, listener and extras in plain fields, and showing
 * it records the impression directly on its listener.
 */
package com.velvovik.adapters.testbid

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RequestListener

/** A network that needs no init, gives fixed signals, loads each interstitial at once and shows it. */
class TestBidAdapter : MediationAdapter() {
    /** The markup of each ad load, null for a waterfall load. */
    val markups = ArrayList<String?>()

    override val adapterVersion = "1.0"
    override val SDKVersion = "1.0"

    init {
        config.initState = 2
    }

    override fun initAds(request: InitRequest) {}

    /**
     * Answers synchronously with "signals"; BidSourcesTest expects this value as the request's
     * sdk_token.
     */
    override fun collectSignals(request: AdRequest, callback: SignalCallback) = request.onSignalsReceived("signals")

    override fun loadAd(request: InterstitialRequest): LoadedAd {
        // The cast assumes the request is an AdRequest; a waterfall load adds null, a bid load
        // adds its markup.
        markups.add((request as AdRequest).markup)
        return TestAd()
    }

    class TestAd : FullscreenAdProvider, RequestListener {
        private var price = 0.0
        private var listener: AdContentListener? = null
        private var extras: AdExtras? = null
        /**
         * Loads immediately, passing itself as the loaded ad for the same request.
         */
        override fun onRequest(request: AdRequest) = request.onAdLoaded(request, this)
        override fun getFormat() = 32
        override fun getNetworkName() = "TestBid"
        override fun getPrice() = price
        override fun setPrice(price: Double) { this.price = price }
        override fun getListener() = listener
        override fun setListener(listener: AdContentListener?) { this.listener = listener }
        override fun getExtras() = extras
        override fun setExtras(extras: AdExtras?) { this.extras = extras }
        override fun destroy() {}
        /**
         * The listener must be an AbstractAdContent; a null or different listener makes the cast
         * throw.
         */
        override fun showAd(content: ScreenAd) = (listener as AbstractAdContent).recordImpression(this)
    }
}
