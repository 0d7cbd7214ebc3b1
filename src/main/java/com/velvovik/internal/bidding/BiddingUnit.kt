/*
 * Abstract base of a bidding unit that is both an AdUnit and a BidAd. Its markup and bid
 * identifier are stored on its request, its content listener is held weakly, and it keeps the
 * clearing price and winner code that the group fills in. Subclasses supply startBidRequest, and
 * failBid is the shared path for rejecting a bad bid response.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdRequest
import errors.AdError
import holder.ListenerHolder
import java.lang.ref.WeakReference

internal abstract class BiddingUnit(
    source: AdSourceUnit, request: AdRequest
) : BidAd, AdUnit(source, request) {

    val adRef = ListenerHolder(null, 25)

    // The listener is held weakly
    final override fun getListener(): AdContentListener? =
        (adRef.target as WeakReference<*>?)?.get() as AdContentListener?
    final override fun setListener(value: AdContentListener?) {
            adRef.target = if (value != null) WeakReference(value) else null
        }

    override fun getCreativeId(): String? =
        currentAd?.creativeId

    final override val adMarkup: String? get() = request.adm
    var clearingPrice: Double = 0.0
    var expireTime = 0L

    /**
     * Read from the source's config each time it is accessed.
     */
    final override val bidPenaltySec: Int
        get() = source.api.config().optInt(0, "bid_penalty_sec")
    /**
     * The JVM setter is named setWinnerCode. The starting value 33 matches the winner id used
     * elsewhere when no winner is known.
     */
    @set:JvmName("setWinnerCode")
    var priority = 33
    private var extras: AdExtras? = null

    /**
     * Stored on the request, so the bid and its request always share one identifier.
     */
    final override var bidID: String
        get() = request.identifier
        set(value) {
            request.identifier = value
        }

    /**
     * Only an active unit offers itself for presentation.
     */
    final override fun takeAdToPresent(): MediationAd? {
            return if (isActive()) this else null
        }

    override fun isInactive(): Boolean = !isActive()

    final override fun getExtras(): AdExtras? = extras

    final override fun setExtras(extras: AdExtras?) {
        this.extras = extras
    }

    override fun onError(message: String) {
        currentAd?.onError(message)
    }

    override fun sendStatus(status: Int) = super<AdUnit>.sendStatus(status)

    var casId: String? = null

    open fun onAdShown(request: MediationAdRequest, ad: MediationAd) {}

    open fun onLoadTimeout(timeout: Int) {}

    open fun getUnitType(): Int = 0

    abstract fun startBidRequest(request: AdRequest, bids: String, headerPrice: Double)

    /**
     * Maps the reason code to a message, for example 9 becomes "Missing bid price". It then marks
     * the unit as state 2, sends a loss notice with that reason, winner 33 and price 0.0, and
     * reports the error on the request.
     */
    fun failBid(reason: Int) {
        val msg = when (reason) {
            3 -> "Invalid Bid response"
            7 -> "Missing ad markup"
            9 -> "Missing bid price"
            10 -> "Missing minimum data, or invalid currency"
            else -> "Invalid bid with reason $reason"
        }
        state = 2
        notifyLoss(reason, 33, 0.0)
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Failed: $msg")
        }
        notifyError(request, AdError(0, msg))
    }
}
