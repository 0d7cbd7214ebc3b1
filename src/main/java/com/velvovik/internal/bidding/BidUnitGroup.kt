/*
 * Runs one bidding round over a fixed array of bidding units for an owning RequestController, then
 * hands control to the owner's waterfall. run checks its preconditions, reuses cached bids that
 * still match the request and starts new bid requests for the rest. Each reply comes back through
 * onTaskComplete, which reports the unit to the owner and raises the owner's floor. Once no unit
 * is still in state 10 and running is false, the group posts a completion task to the owner or
 * starts the waterfall directly. applyWinner and notifyWinner send loss notices to the other units
 * after a winner is chosen.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.RequestController
import com.velvovik.internal.mediation.UnitHandler
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.sdk.base.AdsThreadPool
import java.util.UUID
import networks.getLabel
import app.dispatch.MessageTask
import java.lang.ref.WeakReference

internal class BidUnitGroup(
    val units: Array<BiddingUnit>,
    var priority: Int
) : UnitHandler, Runnable {

    var owner: RequestController? = null
    var running = false

    /**
     * Each unit keeps only a weak reference back to this group as its handler, so the units do not
     * keep the group alive.
     */
    init {
        for (i in units.indices) {
            units[i].handlerRef.ref = WeakReference<UnitHandler>(this)
        }
    }

    override fun getCount(): Int = units.size
    override fun getLogTag(): String = (owner?.getLogTag() ?: "Unlinked") + " > Bidding"

    override fun getUnit(index: Int): AdUnit {
        return units[index]
    }

    /**
     * Replies are dropped if the group has no owner. Otherwise every reply reports the unit and
     * raises the floor with its price, and only the last reply of the round posts message 18 to
     * the owner.
     */
    override fun onTaskComplete(task: AdUnit, result: Boolean) {
        val owner = this.owner ?: return
        owner.notifyError(task, this)
        owner.applyFloor(task.request.price)

        if (isRoundFinished()) {
            AdsThreadPool.post(MessageTask(18, owner, task))
        }
    }

    /**
     * Every unit in the array gets a loss notice with reason 103, the winner's getFormat() value
     * and the winner's price.
     */
    override fun notifyWinner(unit: AdUnit) {
        val price = unit.request.price
        val winner = unit.getFormat()
        for (loser in units) {
            loser.notifyLoss(103, winner, price)
        }
    }

    /**
     * A unit in state 10 still has a bid in flight, because startBidRequest sets that state when
     * it begins a request.
     */
    fun isRoundFinished(): Boolean {
        if (running) return false
        for (unit in units) {
            if (unit.state == 10) {
                return false
            }
        }
        return true
    }

    /**
     * Ties go to the later unit, because a unit replaces the current winner unless the winner's
     * price is strictly higher. For example, with active prices 1.0, 2.0 and 2.0, the third unit
     * is chosen.
     */
    fun getBestUnit(): AdUnit? {
        var winner: AdUnit? = null
        for (unit in units) {
            if (unit.isActive() && (winner == null || !(winner.request.price > unit.request.price)))
                winner = unit
        }
        return winner
    }

    /**
     * Finds the best price among the other active units, starting from the outside winner's price,
     * or 0.0 and id 33 when there is none. For example, with no outside winner and losers at 1.5
     * and 0.8, clearingPrice becomes 1.5 and priority becomes that loser's networkId. Every active
     * loser also gets a loss notice with reason 102.
     */
    override fun applyWinner(unit: AdUnit, winner: AdUnit?) {
        unit as BiddingUnit
        var winnerPrice = winner?.request?.price ?: 0.0
        var winnerId = if (winner == null || winner.currentAd == null) 33
        else winner.currentAd!!.networkId

        for (loser in units) {
            if (loser !== unit && loser.isActive()) {
                val price = loser.request.price
                if (winnerPrice < price) {
                    winnerPrice = price
                    winnerId = loser.networkId
                }

                loser.notifyLoss(102, unit.networkId, unit.request.price)
            }
        }

        unit.priority = winnerId
        unit.clearingPrice = winnerPrice
    }

    /**
     * Each of the four skip cases clears running and starts the waterfall directly. A postponed
     * run returns without touching running or the owner.
     */
    override fun run() {
        val owner = owner ?: return
        val request = owner.request
        if (request == null) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Skipped with no load params")
            }
            running = false
            owner.startWaterfall()
            return
        }

        val bids = units
        if (bids.isEmpty()) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Skip empty request")
            }
            running = false
            owner.startWaterfall()
            return
        }

        if (priority != owner.priority) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Skip low priority request")
            }
            running = false
            owner.startWaterfall()
            return
        }

        // Banner requests with size type 3 are not bid on.
        if (request is AdSizeProvider && request.sizeType == 3) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Skipped with no support THIN size banner")
            }
            running = false
            owner.startWaterfall()
            return
        }

        if (Services.postpone(this)) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Flow was postponed")
            }
            return
        }

        // One random identifier is shared by every bid request started in this round.
        val headerBids = UUID.randomUUID().toString()
        for (unit in bids) {
            if (unit.isDisabled()) continue

            // If an active cached bid can serve the new request, it is reported and its price is
            // applied as the floor without a new request. Because this happens inside the loop,
            // later units bid against the raised floor.
            if (unit.isActive()) {
                val unitRequest = unit.request
                if (request.canLoadWith(unitRequest)) {
                    val loaded = unit.currentAd
                    if (Services.debugMode) {
                        val name = if (loaded == null) "null"
                        else if (loaded.networkId == 32) {
                            loaded.networkName
                        } else getLabel(loaded.networkId)
                        val message = "Cached Bid " + "\$" + Services.priceFormat.format(unitRequest.price)
                        Log.println(Log.DEBUG, "CAS.AI", unit.logTag + " > " + name + ": " + message)
                    }
                    owner.notifyError(unit, this)
                    owner.applyFloor(unitRequest.price)
                    continue
                }
                if (Services.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        unit.logTag + ": The ad will be destroyed due to a change in the requested ad size."
                    )
                }
                // The cached bid does not fit the new request, so it is discarded before a new bid
                // is requested.
                unit.reset()
            }

            unit.startBidRequest(request, headerBids, owner.floor)

            owner.notifyError(unit, this)
        }

        // If every request has already completed synchronously, no callback is left to end the
        // round, so the waterfall starts here.
        running = false

        if (isRoundFinished()) {
            owner.startWaterfall()
        }
    }

}
