/*
 * Walks an ordered array of ad units for the attached controller on the shared thread pool,
 * loading at most one unit per run. attach sets the controller and restarts the cursor after a
 * finished pass. run moves the cursor past low-level or skipped units, stops at a ready fitting ad
 * or a floor, or starts loading the next unit and returns until onTaskComplete reschedules it.
 * When a pass ends, onExhausted marks it done and calls the controller's resolveWinner. startIndex
 * is tracked only when bidding exists and sets where the next pass begins.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import utils.AdUtils
import java.lang.ref.WeakReference

internal class Waterfall(
    val units: Array<AdUnit>,
    hasBid: Boolean
) : Runnable, UnitHandler {

    var controller: RequestController? = null
    /**
     * A cursor equal to the unit count means no pass is running; attach resets it.
     */
    var cursor = units.size
    /**
     * A value of -1 disables start-index tracking, and every update checks for startIndex >= 0.
     */
    var startIndex = if (hasBid) 0 else -1

    init {
        for (i in units)
            i.handlerRef.ref = WeakReference(this)
    }

    override fun getLogTag(): String = (controller?.getLogTag() ?: "Unlinked") + " > Waterfall"

    override fun getCount(): Int = units.size

    override fun getUnit(index: Int): AdUnit = units[index]

    override fun notifyWinner(winner: AdUnit) {}

    override fun applyWinner(winner: AdUnit, loss: AdUnit?) {}

    /**
     * Keeps the cursor from before a failure bumps it, so the reschedule check below uses the old
     * value.
     */
    override fun onTaskComplete(task: AdUnit, success: Boolean) {
        val controller = controller ?: return
        val cursor = cursor
        val units = units
        if (success) {
            val ad = task.ad
            // A bid ad cannot be served from a waterfall, so the ad is dropped and the unit is
            // delayed as for an error.
            if (ad is BidAd) {
                val error = AdError(10, "Bid Ad not supported in the processing")
                val adName = if (ad.sourceId == 32) ad.sourceName
                else AdUtils.getSourceName(ad.sourceId)
                Log.println(Log.ERROR, "CAS.AI", "${task.getLogTag()} > $adName: $error")
                task.clearAd()
                task.applyResponseDelay(error, repeat = true)
                controller.notifyError(task, this)
            } else {
                controller.applyFloor(task.content.price)
            }
        } else if (cursor < units.size && units[cursor] === task) {
            // Skip failed request in current round
            // And resume Waterfall
            this.cursor = cursor + 1
            controller.notifyError(task, this)
        }
        // Take a failure on the last unit: the old cursor still passes this check, so run
        // executes, finds the end and calls onExhausted.
        if (cursor < units.size)
            AdsThreadPool.execute(this)
    }

    fun findActiveUnit(): AdUnit? {
        for (unit in units) {
            // Returns the first ready unit in array order, not the highest-priced one.
            if (unit.isAdReady()) return unit
        }
        return null
    }

    fun attach(controller: RequestController) {
        this.controller = controller
        if (cursor >= units.size) {
            // Integer division: a startIndex of -1 or 0 begins at 0, and a saved 6 begins at 3.
            cursor = startIndex / 2
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Begin request from place $cursor")
            }
        }
        AdsThreadPool.execute(this)
    }

    override fun run() {
        val controller = controller ?: return
        // When Services.postpone returns true, the run ends here without moving the cursor.
        if (Services.postpone(this)) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Request was postponed")
            }
            return
        }

        val adRequest = controller.request
        if (adRequest == null) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Skipped with no load params")
            }
            onExhausted(controller)
            return
        }

        while (cursor < units.size) {
            val unit = units[cursor]

            // Units whose level is below the controller's priority are passed over; priority 2
            // skips levels 0 and 1.
            if (unit.settings.level < controller.priority) {
                cursor++
                continue
            }

            val floor = controller.floor
            val content = unit.content
            // The walk stops at the first unit priced below a positive floor rather than skipping
            // it, so later units are not tried in this pass.
            if (floor > 0.0 && content.price < floor) {
                if (Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Skipped with floor $floor")
                }
                break
            }

            // State 10 is loading: wait for the response
            if (unit.state == 10) return
            if (unit.shouldSkip()) {
                cursor++
                continue
            }
            if (unit.isAdReady()) {
                // A ready ad that fits the request ends the pass with its price as the floor. Its
                // position is saved in startIndex when tracking is on.
                if (adRequest.canLoadWith(content)) {
                    controller.notifyError(unit, this)
                    controller.applyFloor(content.price)
                    if (startIndex >= 0)
                        startIndex = cursor
                    break
                }
                if (Services.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "${unit.getLogTag()}: The ad will be destroyed " +
                                "due to a change in the requested ad size."
                    )
                }
                // A ready ad that no longer fits the request is dropped, and the unit is then
                // loaded again below.
                unit.clearAd()
            }
            // Resets the unit's result, marks it as loading and starts the adapter with the unit
            // as the content's callback.
            if (unit.state != 10) {
                unit.response = null
                unit.ad = null
                unit.state = 10
                content.setupAdapter(adRequest)
                content.setCallback(unit)
                content.initAdapter()
            }
            controller.notifyError(unit, this)
            return
        }
        // Reaching the end without a usable ad resets a tracked startIndex to 0, while a floor
        // break keeps it.
        if (startIndex >= 0 && cursor >= units.size)
            startIndex = 0
        onExhausted(controller)
    }

    fun onExhausted(controller: RequestController) {
        // Setting the cursor past the end is what lets resolveWinner stop waiting on this
        // waterfall.
        cursor = units.size
        if (Services.debugMode) {
            val msg = StringBuilder().append(getLogTag()).append(": ")
            if (units.isNotEmpty()) {
                val states = StringBuilder()
                for (unit in units) {
                    states.append(
                        when (unit.state) {
                            1, 15 -> '_'
                            10 -> '~'
                            16 -> '>'
                            else ->
                                if (unit.isAdReady()) '+'
                                else if (unit.response != null) '-'
                                else '*'
                        }
                    )
                }
                Log.println(Log.VERBOSE, "CAS.AI", msg.append(states.toString()).toString())
            }
        }
        controller.resolveWinner()
    }
}
