package com.velvovik.internal.bidding.source

/** A bid source that needs no signals from its adapter. */
interface CustomBidRequest
