package com.velvovik.internal.bidding

import errors.AdError

internal typealias BiddingSourceBase = RtbBiddingSource

/** Receives the failure of a signal collection. */
interface AdErrorInfoReceiver {
    fun onSignalError(error: AdError)
}
