package com.velvovik.mediation.bidding

import org.json.JSONObject

/**
 * One bid of an auction: its price, markup and the notice URLs with their macros.
 */
class BidResult(@JvmField val json: JSONObject?, @JvmField val price: Double, @JvmField val requestId: String) {
    @JvmField
    var currency = ""

    val bidJson: JSONObject? get() = json
    /**
     * A null json or a missing adm key gives an empty markup, never null.
     */
    val markup: String get() = json?.optString("adm").orEmpty()
    val adMarkup: String get() = markup

    /**
     * The notice URL of a kind (nurl, burl, lurl) with the auction macros filled in; an empty
     * reason keeps the loss macro as it is.
     */
    fun buildNoticeUrl(kind: String, bidPrice: Double, clearingPrice: Double, reason: String): String? {
        val url = json?.optString(kind).orEmpty()
        // A null json or an absent kind gives null rather than an empty URL.
        if (url.isEmpty()) return null
        return fill(url, requestId, clearingPrice, reason)
    }

    fun getUrl(kind: String, bidPrice: Double, clearingPrice: Double, reason: String): String? =
        buildNoticeUrl(kind, bidPrice, clearingPrice, reason)

    fun formatMarkup(markup: String, auctionId: String, price: Double, reason: String): String =
        fill(markup, auctionId, price, reason)

    private fun fill(text: String, auctionId: String, price: Double, reason: String): String {
        // The price is written with Double.toString, so 1.5 becomes "1.5" and 2 becomes "2.0".
        var result = text.replace("\${AUCTION_PRICE}", price.toString())
            .replace("\${AUCTION_ID}", auctionId)
        // An empty reason leaves ${AUCTION_LOSS} in the text, so a later fill can still set it.
        if (reason.isNotEmpty()) result = result.replace("\${AUCTION_LOSS}", reason)
        return result
    }
}
