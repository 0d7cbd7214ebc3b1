package com.velvovik.internal.mediation

import com.velvovik.mediation.DebugUnit

typealias MediationUnit = AdSourceUnit
typealias MissingAdapter = InvalidAdapter
typealias b_2 = AdSourceUnit
typealias a_2 = RequestController
typealias f_2 = AdUnit

/** The units' owner: a waterfall or a bidding group, told when a unit answers. */
interface UnitHandler : DebugUnit {
    fun getCount(): Int
    fun getUnit(index: Int): AdUnit
    fun onTaskComplete(task: AdUnit, success: Boolean)
    fun notifyWinner(winner: AdUnit)
    fun applyWinner(winner: AdUnit, loss: AdUnit?)
    fun handleResponse(unit: AdUnit, success: Boolean) = onTaskComplete(unit, success)
}

typealias AdResponseHandler = UnitHandler

object AdSourceStatus {
    @JvmField
    val MISSING_LIBRARY = InvalidAdapter
}
