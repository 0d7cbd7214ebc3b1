/*
 * Gets a bid from a mediation network adapter through the unit's own BidRequestBuilder.
 * startBidRequest sets the floor on the builder and clears its markup, so the adapter fetches a
 * bid rather than content. onAdLoaded checks the price and markup and stamps a five-minute expiry.
 * isActive turns an expired bid into a loss and a reset. notifyLoss forwards losses unless the ad
 * is in use or a fresh bid gets a group-level reason. onWon hands the loaded ad to the real
 * request with the clearing price.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdRequest as CoreAdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BidAdLoaded
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.SingleAd
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import networks.findNetwork
import networks.getLabel

/**
 * The builder copies the identifier, source, puid and adapter setup from the given request, so
 * bids are tied to that request.
 */
internal open class NetworkBiddingUnit(
    source: AdSourceUnit, request: AdRequest
) : BiddingUnit(source, BidRequestBuilder(request.format, request.casId).apply {
    identifier = request.identifier
    this.source = request.source
    this.puid = request.puid
    setupAdapter(request)
}) {

    // The floor price is written and the markup cleared even while a request is in flight. A new
    // adapter load starts only when the unit is not already in state 10.
    override fun startBidRequest(request: AdRequest, bids: String, headerPrice: Double) {
        val builder = this.request as BidRequestBuilder
        builder.price = headerPrice
        builder.adm = null

        if (state != 10) {
            response = null
            currentAd = null
            state = 10
            this.request.setupAdapter(request)
            this.request.onAdEventCallback = this
            this.request.initAdapter()
        }
    }

    // The price is stored before it is checked. Ads that are not a BidAd get placeholder markup,
    // so only a BidAd can fail with reason 7.
    override fun onAdLoaded(request: CoreAdRequest?, ad: MediationAd) {
        val price = ad.price
        this.request.price = price
        if (price <= 0.0) {
            failBid(9)
            return
        }
        val markup = if (ad is BidAd) ad.adMarkup else "Not Used"
        this.request.adm = markup
        if (markup.isNullOrEmpty()) {
            failBid(7)
            return
        }
        // The bid stays valid for five minutes
        expireTime = System.currentTimeMillis() + 300000L

        super.onAdLoaded(request, ad)
    }

    // The rank is 0 when no BidAd is loaded.
    final override val rank: Int get() = (currentAd as? BidAd)?.rank ?: 0

    final override fun setAdRank(value: Int) {
        (currentAd as? BidAd)?.setAdRank(value)
    }

    // This does nothing without a loaded BidAd or while the ad is in use.
    final override fun notifyLoss(reason: Int, winnerNetworkId: Int, winnerPrice: Double) {
        val loadedAd = currentAd as? BidAd ?: return

        if (isInUse()) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Operation Notice Loss not applied")
            }
            return
        }
        // Group-level losses with reason 100 or more keep a bid that has not expired, unless the
        // API state is 8 or 1. For example, reason 102 with expiry one minute away and API state 5
        // returns early. Failures from failBid use lower codes and always pass.
        if (reason >= 100) {
            val expire = expireTime
            if (expire != 0L) {
                val apiState = source.api.state
                if (apiState != 8 && apiState != 1 && expire >= System.currentTimeMillis()) {
                    return
                }
            }
        }
        if (Services.debugMode) {
            val name = if (loadedAd.networkId == 32) {
                loadedAd.networkName
            } else getLabel(loadedAd.networkId)
            val message = "Loss notice reason $reason, won ${findNetwork(winnerNetworkId).displayName}:" +
                    "\$" + Services.priceFormat.format(winnerPrice)
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > $name: $message")
        }

        // An exception from the network is logged, and the unit is still reset afterwards.
        try {
            loadedAd.notifyLoss(reason, winnerNetworkId, winnerPrice)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: Loss notice: $e")
        }
        reset()
    }

    // Clears the bid price, markup and expiry before the base reset.
    final override fun reset() {
        request.price = 0.0
        request.adm = null
        expireTime = 0
        super.reset()
    }

    // An expiry of zero means the bid never expires.
    final override fun isActive(): Boolean {
        if (super.isActive()) {
            val expire = expireTime
            if (expire == 0L || expire > System.currentTimeMillis()) {
                return true
            }
            // The bid has expired: release the loaded ad
            val loadedAd = currentAd
            if (loadedAd != null) {
                loadedAd.listener?.onAdExpired(loadedAd)
                if (loadedAd is BidAd) {
                    try {
                        loadedAd.notifyLoss(102, 33, 0.0)
                    } catch (e: Throwable) {
                        Log.println(Log.ERROR, "CAS.AI", "$logTag: Notice loss on expire: $e")
                    }
                }
                reset()
            }
        }
        return false
    }

    // Applies only when the unit is not in use and holds a loaded ad. Otherwise the request is
    // failed.
    final override fun onWon(request: AdRequest, wonPrice: Double, networkId: Int) {
        val loadedAd = currentAd

        if (!isInUse() && loadedAd != null) {
            state = 10
            // A higher won price replaces the clearing price and winner code.
            if (clearingPrice < wonPrice) {
                clearingPrice = wonPrice
                priority = networkId
            }
            // If the clearing price is still near zero, it falls back to 80% of the unit's own
            // bid. For example, a bid of 2.0 gives 1.6.
            if (clearingPrice < 0.0001) clearingPrice = this.request.price * 0.8

            if (Services.debugMode) {
                val name = if (loadedAd.networkId == 32) {
                    loadedAd.networkName
                } else getLabel(loadedAd.networkId)
                val bid = "\$" + Services.priceFormat.format(this.request.price)
                val formatted = "\$" + Services.priceFormat.format(clearingPrice)
                val message = "Won notice $bid, clearing price $formatted from ${findNetwork(priority).displayName}"
                Log.println(Log.DEBUG, "CAS.AI", "$logTag > $name: $message")
            }
            // The ad is detached from the unit. A SingleAd stays attached with state 11 and is not
            // recycled, but any other ad leads to a reset once it has been handed over.
            expireTime = 0L
            currentAd = null

            var shouldRecycle = true
            if (loadedAd is SingleAd) {
                state = 11
                currentAd = loadedAd
                shouldRecycle = false
            }
            request.source = source

            if (loadedAd is BidAd) {
                // Replaces the request timeout with a task scheduled with 50000 on the thread
                // pool. Any exception while delivering the win fails the request.
                request.cancelTimeout()
                AdsThreadPool.schedule(50000, request)
                try {
                    if (loadedAd is BidAdLoaded) {
                        request.listener?.onBidAdLoaded(request, loadedAd)
                    }
                    loadedAd.onWon(request, clearingPrice, priority)
                } catch (e: Throwable) {
                    request.onLoadFailed(AdErrorInfo("Load ad content exception", e))
                }
            } else {
                request.onAdLoaded(null, loadedAd)
            }
            if (shouldRecycle) reset()
        } else {
            request.onLoadFailed(AdError(0, "Operation Load ad Content not applied"))
        }
    }
}
