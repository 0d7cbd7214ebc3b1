package com.velvovik.mediation.api

/**
 * Receives the bidding signals an adapter collected.
 */
interface SignalCallback {
    /**
     * Overriding setSignalData handles both names.
     */
    fun onSignal(data: String) = setSignalData(data)

    fun setSignalData(signal: String) {}
}
