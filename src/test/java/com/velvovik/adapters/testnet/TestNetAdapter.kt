/*
 * Gives tests a network whose loads are scripted per unit id through the companion's answers map
 * and logged in order in loads. loadAd builds a TestNetAd for the requested unit and price. It
 * then reports a fill, a no-fill failure or nothing at all, and returns the ad in all three cases.
 * The ad reports its unit id as bid id and shows by recording an impression on its listener.
 */
package com.velvovik.adapters.testnet

import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError

/** A network for tests, found by AdSource's class-name lookup: each unit id fills, fails or never answers as told. */
class TestNetAdapter : MediationAdapter() {
    override val adapterVersion = "1"
    override val SDKVersion = "1"

    /**
     * Initialization reports success at once.
     */
    override fun initAds(request: InitRequest) = config.onInitSuccess()

    override fun loadAd(request: InterstitialRequest): LoadedAd {
        val r = request as AdRequest
        loads.add(r.unitId)
        val ad = TestNetAd(r.unitId, r.price)
        when (answers[r.unitId]) {
            FAIL -> r.onLoadFailed(AdError.NO_FILL)
            // No callback of either kind, so the request is left pending.
            TIMEOUT -> {}
            else -> r.onAdLoaded(r, ad)
        }
        return ad
    }

    companion object {
        const val FAIL = "fail"
        const val TIMEOUT = "timeout"
        /**
         * Both collections live in the companion and are shared by every adapter instance; nothing
         * in this class clears them.
         */
        val loads = ArrayList<String>()
        val answers = HashMap<String, String>()
    }
}

/**
 * The ad reports its unit id as bid id and its constructor's accuracy as ad source id; showing
 * needs an AbstractAdContent listener, or the cast throws.
 */
class TestNetAd(val unitId: String, private var price: Double, private val accuracy: Int = 2) : FullscreenAdProvider {
    private var listener: AdContentListener? = null
    override fun getFormat() = 32
    override fun getNetworkName() = "TestNet"
    override fun getBidId() = unitId
    override fun getPrice() = price
    override fun setPrice(price: Double) { this.price = price }
    /**
     * Returns the accuracy given at construction, which is 2 unless the caller passes another
     * value.
     */
    override fun getAdSourceId() = accuracy
    override fun getListener() = listener
    override fun setListener(listener: AdContentListener?) { this.listener = listener }
    override fun destroy() {}
    override fun showAd(content: ScreenAd) = (listener as AbstractAdContent).recordImpression(this)
}
