package utils

import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.impression.LevelPlayImpressionData
import com.velvovik.internal.mediation.AdSource
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.AdapterBase
import errors.AdError

/** IronSource's code 509 is no fill, 520 no ad ready to show; other errors keep their message. */
fun IronSourceError?.toAdError(): AdError = when (this?.errorCode) {
    // A null error maps to Internal, whose message is "Internal error".
    null -> AdError.Internal
    509 -> AdError.NO_FILL
    520 -> AdError.NOT_READY
    else -> AdError(0, errorMessage)
}

/**
 * This variant maps only 509. A 520 keeps its message under code 0.
 */
val LevelPlayAdError.adError: AdError
    get() = if (errorCode == 509) AdError.NO_FILL else AdError(0, errorMessage)

/** The network that filled, by name; an unknown name leaves the source as it is. */
fun AdapterBase.applyNetwork(network: String?) {
    AdSource.forName(network)?.let { setSourceType(it.type) }
}

/** IronSource's precision: a bid is exact (1), a rate is the floor (2), anything else undisclosed (0). */
fun toPrecision(precision: String?): Int = when (precision) {
    "BID" -> 1
    "RATE" -> 2
    else -> 0
}

fun toAdSource(sourceType: Int): AdSource = AdSource.forType(sourceType)

/** The ad's network and its revenue per thousand; a loading ad without revenue keeps the request's price. */
fun AdapterBase.applyLevelPlay(info: LevelPlayAdInfo, request: AdRequest?) {
    applyNetwork(info.adNetwork)
    // The revenue is scaled by 1000 to get revenue per thousand. For example, 0.0025 becomes 2.5.
    revenue = info.revenue * 1000.0
    // Only an exact 0 falls back to the request's price.
    if (request != null && revenue == 0.0) revenue = request.price
}

/** An impression of this ad's auction reports its revenue per thousand. */
fun AdapterBase.trackImpression(data: LevelPlayImpressionData, auctionId: String?) {
    // Impressions of other auctions are ignored. A null revenue returns before the revenue or the
    // listener is touched.
    if (data.auctionId != auctionId) return
    revenue = (data.revenue ?: return) * 1000.0
    listener?.onAdRevenuePaid(this)
}
