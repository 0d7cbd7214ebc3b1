/*
 * Runs one bidding round against an HTTP endpoint. startBidRequest resets the round and either
 * reuses cached signals or asks the adapter for them. setSignalData then posts fetchBid to the ads
 * thread pool, which sends the subclass-built JSON body and passes the reply to parseResponse to
 * produce a bid, markup, price and five-minute expiry, or a load failure. onWon and notifyLoss
 * later send nurl/burl or lurl notices and call reset, which clears the shared per-round fields.
 * Subclasses supply buildRequestBody and may override request building, markup extraction and
 * response parsing.
 */
package com.velvovik.internal.bidding

import android.util.Log
import com.velvovik.internal.bidding.source.CustomBidRequest
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.http.RetryingHttpCallback
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.sdk.base.AdsThreadPool
import com.ironsource.adapters.ironsource.IronSourceLogger
import errors.AdError
import helpers.bodyString
import helpers.errorMessage
import helpers.execute
import helpers.findBid
import helpers.networkById
import helpers.setJsonBody
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

internal abstract class BidRequest(
    mediation: AdSourceUnit, adRequest: AdRequest, val endpoint: String
) : BiddingUnit(mediation, adRequest), SignalCallback, AdErrorInfoReceiver {

    /**
     * Bid from the last parsed response, used for notices and the creative id. Once reset clears
     * it, notifyLoss returns without doing anything.
     */
    var currentBid: BidResult? = null
    /**
     * Id given to startBidRequest. parseResponse uses it to pick the matching bid out of the
     * response JSON.
     */
    var requestId = ""
    /**
     * Signal string from the adapter. startBidRequest reuses it only when it is non-empty and the
     * source setting cache_signals is 1.
     */
    var signals = ""

    @Throws(JSONException::class)
    abstract fun buildRequestBody(): String

    final override fun onAdShown(
        request: MediationAdRequest,
        ad: MediationAd
    ) {
        super.onAdShown(request, ad)
        casId = null
    }

    final override fun onLoadTimeout(timeout: Int) {
        // Do nothing
    }

    /**
     * Takes the larger of clearingPrice and winPrice, and priority takes winnerCode only when
     * winPrice is larger. For example, clearingPrice 0.5 and winPrice 0.7 give price 0.7.
     */
    override fun onWon(mediation: AdRequest, winPrice: Double, winnerCode: Int) {
        var price = clearingPrice
        if (price < winPrice) {
            price = winPrice
            priority = winnerCode
        }
        bidState = 10
        // A near-zero clearing price falls back to 80% of the bid price, so a bid of 2.0 gives
        // 1.6.
        if (price < 0.0001) {
            price = adRequest.price * 0.8
        }
        if (Services.debugMode) {
            Log.println(
                Log.DEBUG, "CAS.AI", "${getLogTag()}: Won notice " +
                        "\$${Services.priceFormat.format(adRequest.price)}, " +
                        "clearing price \$${Services.priceFormat.format(price)} " +
                        "from ${AdSource.networkById(priority).displayName}"
            )
        }
        val bid = currentBid
        if (bid != null) {
            // The win notice is sent at once through run(). The billing notice is only stored on
            // mediation under cas_bid_bill.
            val nurlString = bid.buildNoticeUrl("nurl", bid.price, price, "")
            if (nurlString != null) {
                RetryingHttpCallback(createRequest(nurlString), this, 0).run()
            }
            val burlString = bid.buildNoticeUrl("burl", bid.price, price, "")
            if (burlString != null) {
                if (Services.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Create billing url: ${burlString}")
                }
                mediation.setExtra(
                    RetryingHttpCallback(createRequest(burlString), this, 2000),
                    "cas_bid_bill"
                )
            }
            mediation.setExtra(getCreativeId(), "cas_bid_crid")
        }
        // Hands this unit's mediation to the request, cancels its pending timeout, schedules it on
        // the pool after 50000 and starts the load. The final reset clears currentBid, so later
        // loss notices do nothing.
        mediation.mediation = this.mediation
        mediation.cancelTimeout()
        AdsThreadPool.runDelayed(50000, mediation)
        mediation.startLoad()
        reset()
    }

    /**
     * Null when there is no bid or the bid JSON has no crid.
     */
    override fun getCreativeId(): String? {
        return currentBid?.bidJson?.run { opt("crid")?.toString() }
    }

    /**
     * Reached both from adapter signal delivery and from the cached-signal path. It registers this
     * unit as the request callback, stamps startTime and runs fetchBid off the calling thread.
     */
    override fun setSignalData(signal: String) {
        signals = signal
        adRequest.run {
            setCallback(this@BidRequest)
            startTime = System.currentTimeMillis()
            AdsThreadPool.execute {
                fetchBid(this@BidRequest.endpoint)
            }
        }
    }

    final override fun isInactive(): Boolean {
        // An expireTime of 0 counts as inactive here, while isAvailable treats 0 as no expiry.
        return adRequest.markup == null || expireTime == 0L || expireTime < System.currentTimeMillis()
    }

    final override fun isAvailable(): Boolean {
        // Available only with markup and before show. Once expired, the listener is told (failures
        // are only logged), and a loss notice with reason 2 is sent, which also resets the unit.
        if (adRequest.markup != null && !isShown()) {
            if (expireTime == 0L || expireTime > System.currentTimeMillis()) return true
            try {
                (getListener() as AbstractAdContent?)?.onAdExpired(this)
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: Expire${IronSourceLogger.formatError(": ", e)}")
            }
            notifyLoss(2, 33, 0.0)
        }
        return false
    }

    final override fun reset() {
        expireTime = 0L
        requestId = ""
        signals = ""
        currentBid = null
        adRequest.markup = null
        adRequest.price = 0.0
        super.reset()
    }

    final override fun getUnitType(): Int {
        return 1
    }

    open fun isSignalRequired(): Boolean {
        return this !is CustomBidRequest
    }

    final override fun startBidRequest(request: AdRequest, id: String, floor: Double) {
        // Drops the previous response and bid so a new round cannot reuse stale data.
        response = null
        currentBid = null
        bidState = 10
        // An empty endpoint fails at once with code 10 and makes no network call.
        if (endpoint.isEmpty()) {
            failLoad(adRequest, AdError(10, "Endpoint not set"))
            return
        }
        // The floor is stored as the request price, and getBidFloor later derives the sent floor
        // from it.
        adRequest.price = floor
        requestId = id
        adRequest.setupAdapter(request)
        // Otherwise signals are cleared and the adapter is initialised with this unit as signal
        // callback. The adapter later answers through setSignalData or onSignalError.
        if (signals.isNotEmpty() && mediation.source.getSettings()
                .getInt(0, "cache_signals") == 1
        ) {
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Apply signal data from cache")
            }
            setSignalData(signals)
        } else {
            signals = ""
            adRequest.setSignalCallback(this)
            adRequest.initAdapter()
        }
    }

    override fun onSignalError(error: AdError) {
        // Only code 0 can be rescued: if empty_signals is 1, read at index 1 for adapter types 15
        // and 25 and at index 0 otherwise, the fetch goes ahead with an empty signal string. Every
        // other error fails the load.
        if (error.code == 0) {
            val settings = mediation.source.getSettings()
            val adapterIndex = if (settings.adapterType == 15 || settings.adapterType == 25) 1 else 0
            if (settings.getInt(adapterIndex, "empty_signals") == 1) {
                if (Services.debugMode) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI", "${getLogTag()}: Apply empty signal data"
                    )
                }
                setSignalData("")
                return
            }
        }
        failLoad(adRequest, error)
    }

    final override fun notifyLoss(reason: Int, winnerCode: Int, winPrice: Double) {
        // Skipped when there is no current bid or the ad was already shown. In the second case
        // currentBid is kept, because reset is not reached.
        val bid = currentBid ?: return
        if (isShown()) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Operation Notice Loss not applied")
            }
            return
        }
        if (Services.debugMode) {
            Log.println(
                Log.DEBUG, "CAS.AI", "${getLogTag()}: Loss notice reason $reason, " +
                        "won ${AdSource.networkById(winnerCode).displayName}:" +
                        "\$${Services.priceFormat.format(winPrice)}"
            )
        }
        // The loss URL gets winPrice for both price arguments and the reason as a string.
        val lurlString = bid.buildNoticeUrl("lurl", winPrice, winPrice, reason.toString())
        if (lurlString != null) {
            RetryingHttpCallback(createRequest(lurlString), this, 0).run()
        }
        reset()
    }

    @Throws(JSONException::class)
    fun fetchBid(urlString: String) {
        if (Services.debugMode) {
            Log.d(
                "CAS.AI", "${getLogTag()}: Fetch bid"
            )
        }
        // parseResponse catches its own errors, so this handler mainly covers body building and
        // the network call. Connectivity and timeout exceptions map to code 9 with no message. SSL
        // and no-route errors give code 0 with only the class name, and anything else gives code 0
        // with the full toString.
        try {
            val body = buildRequestBody()
            val connection = createRequest(urlString)
            connection.setJsonBody(body, isSignalRequired())
            parseResponse(connection.execute(this))
        } catch (e: Throwable) {
            if (Services.debugMode) {
                if (Services.debugMode) {
                    Log.println(
                        Log.DEBUG,
                        "CAS.AI",
                        "${getLogTag()}: (D) Network error${IronSourceLogger.formatError(": ", e)}"
                    )
                }
            }
            val networkError = when {
                e is UnknownHostException
                        || e is ConnectException
                        || e is ConnectionShutdownException
                        || e is InterruptedIOException
                        || e is TimeoutException -> AdError(9, null)
                e is SSLException
                        || e is NoRouteToHostException -> AdError(0, e.javaClass.simpleName)
                else -> AdError(0, e.toString())
            }
            adRequest.onLoadFailed(networkError)
        }
    }

    open fun createRequest(urlString: String): Request.Builder {
        return Request.Builder().apply {
            url(urlString)
            // Fixed User-Agent. The device agent and country code headers are added only when
            // known.
            header("User-Agent", "CAS/4.3.0")
            Services.deviceInfo.userAgent?.let {
                addHeader("X-Device-User-Agent", it)
            }
            Services.regionInfo.countryCode?.let {
                addHeader("X-Country-Code", it)
            }
        }
    }

    fun getBidFloor(): Double {
        val config = adRequest.adapter?.config
        if (config != null) {
            // bid_floor is in hundredths, so 150 gives 1.5. The default of -1 becomes -0.01 and
            // falls through to the price.
            val configFloor = config.getInt(-1, "bid_floor").toDouble() / 100.0
            if (configFloor >= 0.0) return configFloor
        }
        val floor = adRequest.price
        // The price is truncated to cents with a minimum of 0.01, so 1.239 gives 1.23 and 0.005
        // gives 0.01.
        return if (floor > 0.01) Math.floor(floor * 100.0) / 100.0 else 0.01
    }

    open fun getAdMarkup(bid: BidResult): String? {
        // Empty markup becomes null, which makes parseResponse fail the bid with 7.
        return bid.adMarkup.ifEmpty { null }
    }

    open fun parseResponse(response: Response) {
        val request = adRequest
        try {
            // The body is read before the status check so that a non-200 failure message can
            // include it.
            val requestError = response.bodyString()
            val statusCode = response.code
            // 204 means no fill. Any other non-200 status fails with 10 for 4xx and 0 otherwise.
            if (statusCode == 204) {
                request.onLoadFailed(AdError.NO_FILL)
                return
            }
            if (statusCode != 200) {
                request.onLoadFailed(
                    AdError(
                        if (statusCode in 400..499) 10
                        else 0,
                        "Invalid Bid request $statusCode $requestError"
                    )
                )
                return
            }
            // A 200 with an empty body is also treated as no fill.
            if (requestError.isNullOrEmpty()) {
                if (Services.debugMode) {
                    Log.println(
                        Log.VERBOSE, "CAS.AI", "${getLogTag()}: Bid Response with empty json body"
                    )
                }
                request.onLoadFailed(AdError.NO_FILL)
                return
            }
            if (Services.debugMode) {
                for (debugMsg in requestError.lines()) {
                    if (Services.debugMode) {
                        Log.println(
                            Log.VERBOSE, "CAS.AI", "${getLogTag()}: (D) Response: $debugMsg"
                        )
                    }
                }
            }
            // A body that is not a JSON object makes this cast throw, and the catch below reports
            // it as a parse failure.
            val responseJson = JSONTokener(requestError).nextValue() as JSONObject
            val newBid = responseJson.findBid(requestId)
            if (newBid == null) {
                request.onLoadFailed(AdError(0, responseJson.errorMessage()))
                return
            }
            val currency = newBid.currency
            // The bid is stored and priced before validation. The checks then run in order: price,
            // markup, currency.
            currentBid = newBid
            request.price = newBid.price
            // A price below 0.001 becomes 1.0 in test mode and otherwise fails the bid with 9.
            if (request.price < 0.001) {
                if (Services.testMode) {
                    request.price = 1.0
                } else {
                    failBid(9)
                    return
                }
            }
            val creative = getAdMarkup(newBid)
            request.markup = creative
            if (creative.isNullOrEmpty()) {
                failBid(7)
                return
            }
            // An empty currency is accepted, and any currency other than USD fails with 10.
            if (currency.isNotEmpty() && currency != "USD") {
                failBid(10)
                return
            }
            // isInactive and isAvailable compare against this deadline, five minutes after
            // parsing.
            expireTime = System.currentTimeMillis() + 5 * 60_000 // 5 minutes
            request.onAdLoaded(null, this)
        } catch (e: Throwable) {
            request.onLoadFailed(AdErrorInfo("Parse bid response failed", e))
        }
    }

    override fun onError(error: String) {
    }
}
