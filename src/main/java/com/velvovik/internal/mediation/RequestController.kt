/*
 * Coordinates one ad load of a format across a bidding group and a waterfall, then hands the
 * higher-priced ready unit to the request. onRequest stores the request, raises the floor and
 * calls sendRequest. sendRequest starts a bidding round on the thread pool and, with autoRetry,
 * attaches the waterfall. resolveWinner returns early until both sides are finished, then delivers
 * the winner, retries while priority remains, or reports the highest-coded error. The request,
 * floor, bidOnly and priority fields are mutable state that Waterfall reads while it walks its
 * units.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.bidding.BidUnitGroup
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.mediation.core.RequestListener
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import com.ironsource.adapters.ironsource.IronSourceLogger
import errors.AdError
import holders.ListenerHolder
import utils.AdUtils

internal class RequestController(
    private val format: AdFormat,
    private val bidding: BidUnitGroup,
    private val waterfall: Waterfall,
    var priority: Int,
    val autoRetry: Boolean
) : DebugUnit, RequestListener {

    private val errorListener = ListenerHolder<RequestListener>(null, 25)
    var request: AdRequest? = null
    var bidOnly = false
    /**
     * Highest price seen for the current request. The waterfall stops at units cheaper than this,
     * and resolveWinner resets it to 0.
     */
    var floor = 0.0

    override fun onRequest(request: AdRequest) {
        applyFloor(request.price)
        // Bid-only mode needs at least one bidding unit and the cas_mediation_bid_only key on the
        // request. In that mode the waterfall is left out of loading and of the winner choice.
        bidOnly = bidding.units.size > 0 && request["cas_mediation_bid_only"] != null
        if (bidOnly) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Request use Bidding Only mode")
            }
        }
        this.request = request
        sendRequest()
    }

    fun startWaterfall() {
        // In bid-only or auto-retry mode, sendRequest has already attached the waterfall or
        // skipped it, so only the result is resolved here.
        if (bidOnly || autoRetry) resolveWinner()
        else waterfall.attach(this)
    }

    fun sendRequest() {
        request ?: return
        // A positive priority in bid-only mode is cleared on both sides, so consumePriority later
        // returns false and no retry round follows.
        if (priority > 0) {
            if (bidOnly) {
                priority = 0
                bidding.priority = 0
            } else {
                if (Services.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Begin request with priority $priority")
                }
            }
        }
        // Ready units from earlier loads raise the floor first, so new loads must beat what is
        // already cached.
        bidding.getBestUnit()?.let { applyFloor(it.content.price) }
        if (!bidOnly) {
            waterfall.findActiveUnit()?.let { applyFloor(it.content.price) }
            if (autoRetry)
                waterfall.attach(this)
        }
        bidding.owner = this
        // A new bidding round starts only when the previous one has finished. Otherwise the
        // running round continues, now owned by this controller.
        if (bidding.isRoundFinished()) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${bidding.getLogTag()}: Begin request")
            }
            bidding.running = true
            AdsThreadPool.execute(bidding)
        }
    }

    override fun getLogTag(): String = request?.getLogTag() ?: format.tag

    fun resolveWinner() {
        if (!bidding.isRoundFinished()) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${bidding.getLogTag()}: Waiting for completion")
            }
            return
        }
        // Outside bid-only mode, a cursor below the unit count means the waterfall is still
        // walking, so the decision waits for its onExhausted call.
        if (!bidOnly && waterfall.cursor < waterfall.getCount()) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${waterfall.getLogTag()}: Waiting for completion")
            }
            return
        }
        val currentRequest = request
        // With no request or no callback, the queued request is completed with null and no ad is
        // delivered.
        if (currentRequest == null || currentRequest.getCallback() == null) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Ad Container is not exist")
            }
            request = null
            currentRequest?.completeQueue(null)
            return
        }

        var winner: AdUnit? = bidding.getBestUnit()
        var loser: AdUnit? = if (bidOnly) null else waterfall.findActiveUnit()
        val winnerSrc: UnitHandler
        val loserSrc: UnitHandler
        // Bidding wins ties: a bid of 1.5 against a waterfall price of 1.5 keeps bidding as the
        // winner. Only a strictly higher waterfall price, or no bid unit at all, swaps the roles.
        if (winner != null && (loser == null || !(winner.content.price < loser.content.price))) {
            winnerSrc = bidding
            loserSrc = waterfall
        } else {
            winnerSrc = waterfall
            loserSrc = bidding
            val swap = loser
            loser = winner
            winner = swap
        }

        floor = 0.0
        if (winner == null) {
            // Picks the error with the highest code from bidding unit errors and waterfall unit
            // responses. The start value AdError(0, null) stays if none is higher.
            var bestError = AdError(0, null)
            for (unit in bidding.units) {
                unit.error?.let {
                    if (bestError.code < it.code)
                        bestError = it
                }
            }
            for (i in 0 until waterfall.getCount()) {
                val unit = waterfall.getUnit(i)
                unit.response?.let {
                    if (bestError.code < it.code)
                        bestError = it
                }
            }
            // While priority remains, a failed round lowers it and retries through sendRequest.
            // Only at priority 0 is the failure passed to the request.
            if (consumePriority(roundFinish = false))
                sendRequest()
            else {
                if (Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Ads status: $bestError")
                }
                request?.let {
                    request = null
                    it.onLoadFailed(bestError)
                }
            }
            return
        }
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Ads status: Loaded")
        }
        // A successful load ends priority retries at once.
        consumePriority(roundFinish = true)

        val content = winner.takeAdToPresent()
        // If the winner yields no ad, resolveWinner runs again and evaluates the units anew.
        if (content == null) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: Win unit return null from free ad")
            resolveWinner()
            return
        } else if (loser != null) {
            val lossAd = loser.ad
            if (Services.debugMode) {
                // Source id 32 carries its own name, and other ids are named through AdUtils.
                val lossName = if (lossAd == null) "null"
                else if (lossAd.sourceId == 32) lossAd.sourceName
                else AdUtils.getSourceName(lossAd.sourceId)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${loserSrc.getLogTag()} > $lossName: " +
                            "Loss with \$" + Services.priceFormat.format(loser.content.price)
                )
            }
            // The losing side is told the winner before the winning side applies the result.
            loserSrc.notifyWinner(winner)
        }
        if (Services.debugMode) {
            val winName = if (content.sourceId == 32) content.sourceName
            else AdUtils.getSourceName(content.sourceId)
            Log.println(
                Log.DEBUG, "CAS.AI",
                "${winnerSrc.getLogTag()} > $winName: " +
                        "Won with \$" + Services.priceFormat.format(content.getPrice())
            )
        }
        winnerSrc.applyWinner(winner, loser)

        // The request is cleared before the callback, so an onRequest made from inside the
        // callback is not wiped afterwards. A callback exception is only logged.
        request = null
        try {
            currentRequest.onAdLoaded(winner.content, content)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: On Load success callback failed" + IronSourceLogger.formatError(": ", e))
        }
    }

    fun applyFloor(price: Double) {
        // The floor only rises: applying 0.8 after 1.2 leaves 1.2.
        if (floor < price) {
            floor = price
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Apply request floor $price")
            }
        }
    }

    /**
     * Every unit of the given source in this handler is cleared and delayed with repeat set, and
     * each penalty is logged.
     */
    fun penalizeUnits(src: UnitHandler, sourceId: Int, error: AdError) {
        for (i in 0 until src.getCount()) {
            val unit = src.getUnit(i)
            if (unit.settings.source.id != sourceId) continue
            unit.clearAd()
            unit.applyResponseDelay(error, repeat = true)
            notifyError(unit, src)
            Log.println(Log.WARN, "CAS.AI", "${unit.getLogTag()}: Ad Unit get penalty with error: $error")
        }
    }

    fun notifyError(unit: AdUnit, src: UnitHandler) {
        IronSourceLogger.castListener(errorListener.ref?.get())
    }

    /**
     * Returns whether retry priority was left. Priority 3 without roundFinish becomes 2 and
     * returns true, while priority 100 or a finished round drops straight to 0. Reaching 0 resets
     * a tracked waterfall startIndex and the bidding priority.
     */
    fun consumePriority(roundFinish: Boolean): Boolean {
        if (priority > 0) {
            if (roundFinish || priority == 100)
                priority = 0
            else
                priority--
            if (priority == 0) {
                if (waterfall.startIndex >= 0) waterfall.startIndex = 0
                bidding.priority = 0
            }
            return true
        }
        return false
    }

    /** A ready ad of this format, taken for a show; bidding wins over the waterfall. */
    fun takeCachedAd(): com.velvovik.mediation.core.MediationAd? =
        (bidding.getBestUnit() ?: waterfall.findActiveUnit())?.takeAdToPresent()
}
