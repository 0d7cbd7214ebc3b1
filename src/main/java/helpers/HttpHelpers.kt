package helpers

import com.velvovik.internal.mediation.AdSource
import com.velvovik.mediation.DebugUnit
import com.velvovik.mediation.bidding.BidResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import utils.AdUtils

fun networkById(id: Int): AdSource = AdSource.forType(id)

/** Posts the JSON body; a request that carries signals asks the server not to cache it. */
fun Request.Builder.setJsonBody(body: String, signalRequired: Boolean) {
    post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
    if (signalRequired) header("Cache-Control", "no-cache")
}

/**
 * This is a blocking call on the shared client, so it must run off the main thread.
 */
fun Request.Builder.execute(logger: DebugUnit): Response = AdUtils.httpClient.newCall(build()).execute()

/**
 * OkHttp's string() reads and closes the body, so the body can be read only once.
 */
fun Response.bodyString(): String? = body?.string()

/** The first bid of an OpenRTB response to the given request id, or null. */
fun JSONObject.findBid(requestId: String): BidResult? {
    // A response to another request id yields no bid. Only the first bid of the first seat that
    // has one is taken, and a missing price is 0.
    if (optString("id") != requestId) return null
    val seats = optJSONArray("seatbid") ?: return null
    for (i in 0 until seats.length()) {
        val bids = seats.optJSONObject(i)?.optJSONArray("bid") ?: continue
        val bid = bids.optJSONObject(0) ?: continue
        return BidResult(bid, bid.optDouble("price", 0.0), requestId).also { it.currency = optString("cur", "") }
    }
    return null
}

/**
 * Without "error", the message cites the no-bid reason, 0 if absent. For example, nbr 2 gives "No
 * bid, reason 2".
 */
fun JSONObject.errorMessage(): String = optString("error", "No bid, reason " + optInt("nbr", 0))
