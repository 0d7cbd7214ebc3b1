package com.velvovik.mediation.core

/**
 * A bid: an ad whose content loads only after it wins the auction.
 */
interface BidAd : MediationAd {
    val adMarkup: String?

    val bidPenaltySec: Int get() = 0

    var bidID: String

    val rank: Int get() = 0

    fun setAdRank(value: Int) {}

    fun isInactive(): Boolean

    fun notifyLoss(reason: Int, winnerNetworkId: Int, winnerPrice: Double)

    fun onWon(request: com.velvovik.internal.content.AdRequest, wonPrice: Double, networkId: Int)
}

typealias MediationBid = BidAd
