package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.content.AdContentExtras
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.MediationAd
import errors.AdError
import holder.ListenerHolder
import java.lang.ref.WeakReference

internal abstract class BiddingUnit(
    source: AdSource, request: AdRequest
) : BidAd, AdUnit(source, request) {

    /**
     * The holder's target is either null or a WeakReference to the listener, never the listener
     * itself.
     */
    val adRef = ListenerHolder(null, 25)

    // The listener is held weakly
    final override var listener: AdContentListener?
        get() = (adRef.target as WeakReference<*>?)?.get() as AdContentListener?
        set(value) {
            adRef.target = if (value != null) WeakReference(value) else null
        }

    override val creativeId: String?
        get() = currentAd?.creativeId

    final override val adMarkup: String? get() = request.adm
    var clearingPrice: Double = 0.0
    var expireTime = 0L

    final override val bidPenaltySec: Int
        get() = source.api.config().optInt(0, "bid_penalty_sec")
    var priority = 33
    final override var extras: AdExtras? = null
        private set

    final override var bidID: String
        get() = request.identifier
        set(value) {
            request.identifier = value
        }

    final override val ad: MediationAd?
        get() {
            // Reading ad can trigger expiry handling in isActive, so it may release the loaded ad
            // as a side effect.
            return if (isActive()) this else null
        }

    override val isInactive: Boolean get() = !isActive()

    final override fun setExtras(extras: AdContentExtras) {
        this.extras = extras
    }

    override fun onError(message: String) {
        currentAd?.onError(message)
    }

    abstract fun startBidRequest(request: AdRequest, bids: String, headerPrice: Double)

    fun failBid(reason: Int) {
        val msg = when (reason) {
            3 -> "Invalid Bid response"
            7 -> "Missing ad markup"
            9 -> "Missing bid price"
            10 -> "Missing minimum data, or invalid currency"
            else -> "Invalid bid with reason $reason"
        }
        // State is set before the loss notice and error so both observe the failed unit.
        state = 2
        notifyLoss(reason, 33, 0.0)
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Failed: $msg")
        }
        // The error is reported last, after the loss notice has reset the unit.
        notifyError(request, AdError(0, msg))
    }
}
