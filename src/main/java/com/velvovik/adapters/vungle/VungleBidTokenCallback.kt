/*
 * Forwards the outcome of Vungle bid-token collection to a BidTokenRequest: a token becomes
 * signals, and an error message becomes an AdError with code 0.
 */
package com.velvovik.adapters.vungle

import errors.AdError
import com.velvovik.mediation.core.BidTokenRequest
import com.vungle.ads.BidTokenCallback

internal class VungleBidTokenCallback(
    private val request: BidTokenRequest
) : BidTokenCallback {

    override fun onBidTokenCollected(bidToken: String) {
        request.onSignalsReceived(bidToken)
    }

    override fun onBidTokenError(errorMessage: String) {
        request.onFailure(AdError(0, errorMessage))
    }
}
