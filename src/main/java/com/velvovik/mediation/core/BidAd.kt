package com.velvovik.mediation.core

/**
 * A bid: an ad whose content loads only after it wins the auction.
 */
interface BidAd : MediationAd {
    /**
     * Null unless getMarkup is overridden.
     */
    val adMarkup: String? get() = getMarkup()

    fun getMarkup(): String? = null

    val bidPenaltySec: Int get() = 0

    /**
     * The same value as the MediationAd bid id; setting either changes both.
     */
    var bidID: String
        get() = bidId
        set(value) { bidId = value }

    val rank: Int get() = 0

    fun setAdRank(value: Int) {}

    fun isInactive(): Boolean = false

    /**
     * Both loss names are always called, in this order; an override of notifyLoss skips both
     * unless it calls them.
     */
    fun notifyLoss(reason: Int, winnerNetworkId: Int, winnerPrice: Double) {
        onBidResult(reason, winnerNetworkId, winnerPrice)
        onBidError(reason, winnerNetworkId, winnerPrice)
    }

    // The names the network adapters give the loss and the win

    fun onBidResult(reason: Int, winnerNetworkId: Int, winnerPrice: Double) {}

    fun onBidError(reason: Int, winnerNetworkId: Int, winnerPrice: Double) {}

    fun onWon(request: com.velvovik.internal.content.AdRequest, wonPrice: Double, networkId: Int) {
        // startBid runs before onBidReady, with the same arguments.
        startBid(request, wonPrice, networkId)
        onBidReady(request, wonPrice, networkId)
    }

    fun startBid(request: com.velvovik.internal.content.AdRequest, wonPrice: Double, networkId: Int) {}

    fun onBidReady(request: com.velvovik.internal.content.AdRequest, wonPrice: Double, networkId: Int) {}
}
