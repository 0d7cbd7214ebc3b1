package com.velvovik.internal.mediation

import com.velvovik.mediation.DebugUnit

/** The units' owner: a waterfall or a bidding group, told when a unit answers. */
internal interface UnitHandler : DebugUnit {
    fun getCount(): Int
    fun getUnit(index: Int): AdUnit
    fun onTaskComplete(task: AdUnit, success: Boolean)
    fun notifyWinner(winner: AdUnit)
    fun applyWinner(winner: AdUnit, loss: AdUnit?)
    /**
     * By default this forwards to onTaskComplete, so implementers only need to override that
     * method.
     */
    fun handleResponse(unit: AdUnit, success: Boolean) = onTaskComplete(unit, success)
}

internal object AdSourceStatus {
    /**
     * This is the same object as InvalidAdapter, the adapter AdSource returns when a network class
     * is absent.
     */
    @JvmField
    val MISSING_LIBRARY = InvalidAdapter
}
