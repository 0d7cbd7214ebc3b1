/*
 * Builds outgoing bid-request fields for one ad source in two flavours, picked by which
 * constructor runs, and prepares the request when that source wins. Each override switches on
 * variant. Most call the base implementation first and then append fields through the EventParams
 * writer. writeAdSize for variant 1 replaces the base output entirely, and writeNative writes its
 * own object without calling the base at all. The writer is driven as a flat stream of name,
 * value, open and close calls, so each open must be matched by a close in reverse order or the
 * nesting of the emitted object breaks.
 */
package com.velvovik.internal.bidding.source

import com.velvovik.internal.EventParams
import com.velvovik.internal.bidding.BiddingSourceBase
import com.velvovik.internal.content.AdAdapterInit
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.sdk.AdFormat

internal class InMobiOrtbBidding : BiddingSourceBase {

    // 0 = InMobi bidding, 1 = SSP exchange
    val variant: Int

    // SSP exchange
    constructor(
        unit: AdSourceUnit,
        request: AdRequest,
        endpoint: String?
    ) : super(unit, request, endpoint ?: "https://ssp-eu.adexchange.example", 5) {
        // This constructor selects variant 1. A null endpoint makes the base receive a fixed
        // default address instead; the trailing 5 is passed through unchanged.
        variant = 1
    }

    // InMobi Bidding
    constructor(
        unit: AdSourceUnit,
        request: AdRequest,
        adapter: AdAdapterInit
    ) : super(unit, request, adapter.getString("endpoint") ?: "https://api.w.inmobi.com/ortb/imsdk", 5) {
        // This constructor selects variant 0. Its endpoint comes from the adapter's "endpoint"
        // string, with a fixed default used when that lookup yields null.
        variant = 0
    }

    /**
     * Variant 0 defers entirely to the base. Variant 1 additionally requires privacy approval, and
     * the base check is evaluated first, so the privacy test only matters when the base already
     * allows the source.
     */
    override fun isEnabled(): Boolean = when (variant) {
        // Only the first character of privacyString is inspected. A string starting with '1'
        // enables the source, and any other first character disables it.
        1 -> super.isEnabled() && when (Services.privacy.privacyString?.firstOrNull()) {
            // Reached both when privacyString is null and when it is empty, since firstOrNull
            // returns null for an empty string. In that case the source is enabled only if GDPR is
            // not applied.
            null -> !Services.privacy.isGdprApplied()
            '1' -> true
            else -> false
        }
        else -> super.isEnabled()
    }

    /**
     * Variant 1 copies data from the stored bid into the request before delegating to the base.
     * Variant 0 delegates unchanged.
     */
    override fun onWon(request: AdRequest, price: Double, code: Int) {
        when (variant) {
            1 -> {
                // When no bid is stored, nothing is copied and the method goes straight to
                // super.onWon.
                this.bid?.let {
                    // The width and height from the bid JSON are stored under their own request
                    // keys, and only when the bid carries JSON.
                    it.json?.let { json ->
                        request.put(json.optInt("w"), "cas_exchange_w")
                        request.put(json.optInt("h"), "cas_exchange_h")
                    }
                    // The escaped dollar keeps ${AUCTION_LOSS} as literal text handed to getUrl
                    // rather than Kotlin string interpolation.
                    it.getUrl("lurl", 0.0, 0.0, "\${AUCTION_LOSS}")?.let { url ->
                        request.put(url, "cas_loss_url")
                    }
                    // The markup is rewritten with this source's requestId and the winning price
                    // before super.onWon runs, so the request already holds the final markup at
                    // that point.
                    request.markup = it.formatMarkup(it.markup, requestId, price, "")
                }
                super.onWon(request, price, code)
            }
            else -> super.onWon(request, price, code)
        }
    }

    /**
     * Both variants keep the base request info and append display-manager fields after it. Only
     * variant 1 adds a click-browser value and the rewarded marker.
     */
    override fun writeRequestInfo(writer: EventParams) {
        when (variant) {
            1 -> {
                super.writeRequestInfo(writer)
                writer.name("displaymanager")
                writer.value("cas")
                writer.name("displaymanagerver")
                writer.value("4.3.0")
                writer.name("clickbrowser")
                writer.value(0)
                // For rewarded requests only, this writes ext.prebid.is_rewarded_inventory = 1.
                // The two closes unwind the two nested opens, innermost first.
                if (adRequest.format === AdFormat.REWARDED) {
                    writer.name("ext"); writer.open(3, "{")
                    writer.name("prebid"); writer.open(3, "{")
                    writer.name("is_rewarded_inventory"); writer.value(1)
                    writer.close(3, 5, "}")
                    writer.close(3, 5, "}")
                }
            }
            else -> {
                super.writeRequestInfo(writer)
                writer.name("displaymanager")
                writer.value("c_casai")
                writer.name("displaymanagerver")
                writer.value("4.3.0")
            }
        }
    }

    /**
     * Both variants start from the base user fields.
     */
    override fun writeUser(writer: EventParams) {
        when (variant) {
            1 -> {
                super.writeUser(writer)
                // Variant 1 writes the ext object only when a consent string exists, so with no
                // consent the user section has no ext at all.
                Services.privacy.consentString?.let {
                    writer.name("ext"); writer.open(3, "{")
                    writer.name("consent"); writer.value(it)
                    writer.close(3, 5, "}")
                }
            }
            else -> {
                super.writeUser(writer)
                // Variant 0 always writes buyeruid and an ext object. The ext stays empty when
                // GDPR is not applied.
                val uid = buyerUid
                writer.name("buyeruid"); writer.value(uid)
                writer.name("ext"); writer.open(3, "{")
                if (Services.privacy.isGdprApplied()) {
                    // A stored consent string wins. Without one, the consent value falls back to
                    // "1" when getBooleanValue(33) is exactly true and to "0" when it is false or
                    // null.
                    val consent = Services.privacy.consentString ?: if (Services.privacy.getBooleanValue(33) == true) "1" else "0"
                    writer.name("consent"); writer.value(consent)
                }
                writer.close(3, 5, "}")
            }
        }
    }

    /**
     * Variant 1 appends ext.cas.ver after the base source fields. Variant 0 writes only the base
     * fields.
     */
    override fun writeSource(writer: EventParams) {
        when (variant) {
            1 -> {
                super.writeSource(writer)
                writer.name("ext"); writer.open(3, "{")
                writer.name("cas"); writer.open(3, "{")
                writer.name("ver"); writer.value("4.3.0")
                writer.close(3, 5, "}")
                writer.close(3, 5, "}")
            }
            else -> super.writeSource(writer)
        }
    }

    /**
     * Variant 1 does not call the base writeAdSize and writes size and format fields itself.
     * Variant 0 keeps the base output and appends an api list.
     */
    override fun writeAdSize(provider: AdSizeProvider, writer: EventParams) {
        when (variant) {
            1 -> {
                // Variant 1 never calls the base here. The api list is written first for every
                // size.
                val size = provider.adSize
                writer.name("api"); writer.open(1, "[")
                writer.value(3); writer.value(5); writer.value(6); writer.value(7)
                writer.close(1, 2, "]")
                // For an adaptive or inline size that converts to a fixed size, the fixed size
                // becomes w and h. The format list then holds two entries: the fixed size first,
                // then the original size.
                if (size.isAdaptive() || size.isInline()) {
                    size.toFixedSize()?.let { alt ->
                        writer.name("w"); writer.value(alt.width)
                        writer.name("h"); writer.value(alt.height)
                        writer.name("format"); writer.open(1, "[")
                            writer.open(3, "{")
                                writer.name("w"); writer.value(alt.width)
                                writer.name("h"); writer.value(alt.height)
                            writer.close(3, 5, "}")
                            writer.open(3, "{")
                                writer.name("w"); writer.value(size.width)
                                writer.name("h"); writer.value(size.height)
                            writer.close(3, 5, "}")
                        writer.close(1, 2, "]")
                        // This return leaves the method, so the pos and battr fields below are
                        // written only on the plain-size path. That path is also taken when
                        // toFixedSize returns null.
                        return
                    }
                }
                // On the plain path, w and h and the single format entry all carry the same size.
                writer.name("w"); writer.value(size.width)
                writer.name("h"); writer.value(size.height)
                writer.name("format"); writer.open(1, "[")
                    writer.open(3, "{")
                        writer.name("w"); writer.value(size.width)
                        writer.name("h"); writer.value(size.height)
                    writer.close(3, 5, "}")
                writer.close(1, 2, "]")
                writer.name("pos"); writer.value(5)
                writer.name("battr"); writer.open(1, "[")
                writer.value(3); writer.value(4); writer.value(5); writer.value(6); writer.value(7); writer.value(8)
                writer.value(9); writer.value(10); writer.value(11); writer.value(12); writer.value(13); writer.value(14)
                writer.value(15)
                writer.close(1, 2, "]")
            }
            else -> {
                // Variant 0 keeps whatever the base writes for the size and appends only an api
                // list.
                super.writeAdSize(provider, writer)
                writer.name("api"); writer.open(1, "[")
                writer.anyValue(3); writer.anyValue(5); writer.anyValue(7)
                writer.close(1, 2, "]")
            }
        }
    }

    /**
     * Variant 1 writes a video object for rewarded requests and a banner object otherwise. Variant
     * 0 always writes a video object, whatever the format.
     */
    override fun writeImp(writer: EventParams) {
        when (variant) {
            1 -> if (adRequest.format === AdFormat.REWARDED) {
                writer.name("video"); writer.open(3, "{")
                    writer.name("mimes"); writer.open(1, "[")
                    writer.value("video/mp4"); writer.value("video/3gpp"); writer.value("video/webm"); writer.value("video/mkv")
                    writer.close(1, 2, "]")
                    writer.name("protocols"); writer.open(1, "["); writer.value(2); writer.value(5); writer.close(1, 2, "]")
                    writer.name("pos"); writer.value(7)
                    writer.name("placement"); writer.value(5)
                    writer.name("skip"); writer.value(0)
                    writer.name("playbackend"); writer.value(1)
                    writer.name("playbackmethod"); writer.open(1, "["); writer.value(1); writer.close(1, 2, "]")
                    writer.name("linearity"); writer.value(1)
                    writer.name("delivery"); writer.open(1, "["); writer.value(3); writer.close(1, 2, "]")
                    // The shared site/app helper writes into the video object currently open,
                    // between the fixed delivery and bitrate fields.
                    BiddingSourceBase.writeSiteAndAppContent(writer)
                    writer.name("maxbitrate"); writer.value(2500)
                    writer.name("minduration"); writer.value(5)
                    writer.name("maxduration"); writer.value(60)
                    writer.name("battr"); writer.open(1, "[")
                    writer.value(1); writer.value(2); writer.value(3); writer.value(4); writer.value(5); writer.value(8)
                    writer.value(9); writer.value(10); writer.value(12); writer.value(13); writer.value(14); writer.value(17)
                    writer.value(16)
                    writer.close(1, 2, "]")
                    writer.name("companiontype"); writer.open(1, "["); writer.value(1); writer.value(2); writer.value(3); writer.close(1, 2, "]")
                    // The companionad array holds exactly one object, and the helper output is
                    // written inside that object too.
                    writer.name("companionad"); writer.open(1, "[")
                        writer.open(3, "{")
                            writer.name("id"); writer.value("1")
                            writer.name("pos"); writer.value(7)
                            writer.name("vcm"); writer.value(1)
                            writer.name("battr"); writer.open(1, "[")
                            writer.value(1); writer.value(2); writer.value(6); writer.value(7)
                            writer.close(1, 2, "]")
                            BiddingSourceBase.writeSiteAndAppContent(writer)
                        writer.close(3, 5, "}")
                    writer.close(1, 2, "]")
                writer.close(3, 5, "}")
            } else {
                // The non-rewarded banner writes its fixed pos, then the nested format, api and
                // battr lists, and closes the banner object last.
                writer.name("banner"); writer.open(3, "{")
                    writer.name("pos"); writer.value(7)
                    writer.name("format"); writer.open(1, "["); writer.open(3, "{")
                    BiddingSourceBase.writeSiteAndAppContent(writer)
                    writer.close(3, 5, "}"); writer.close(1, 2, "]")
                    BiddingSourceBase.writeSiteAndAppContent(writer)
                    writer.name("api"); writer.open(1, "[")
                    writer.value(3); writer.value(5); writer.value(6); writer.value(7)
                    writer.close(1, 2, "]")
                    writer.name("battr"); writer.open(1, "[")
                    writer.value(1); writer.value(2); writer.value(3); writer.value(4); writer.value(5); writer.value(8)
                    writer.value(9); writer.value(10); writer.value(12); writer.value(14); writer.value(17)
                    writer.close(1, 2, "]")
                writer.close(3, 5, "}")
            }
            else -> {
                writer.name("video"); writer.open(3, "{")
                    writer.name("mimes"); writer.open(1, "[")
                    writer.anyValue("video/mp4"); writer.anyValue("video/3gpp"); writer.anyValue("video/webm"); writer.anyValue("video/mkv")
                    writer.close(1, 2, "]")
                    BiddingSourceBase.writeSiteAndAppContent(writer)
                    writer.name("minduration"); writer.value(0)
                    writer.name("maxduration"); writer.value(90)
                    writer.name("startdelay"); writer.value(0)
                    writer.name("protocols"); writer.open(1, "[")
                    writer.anyValue(2); writer.anyValue(3); writer.anyValue(5); writer.anyValue(6)
                    writer.close(1, 2, "]")
                    writer.name("api"); writer.open(1, "[")
                    writer.anyValue(1); writer.anyValue(2); writer.anyValue(3); writer.anyValue(4); writer.anyValue(5); writer.anyValue(7)
                    writer.close(1, 2, "]")
                    writer.name("pos"); writer.value(7)
                    writer.name("placement"); writer.value(5)
                    writer.name("linearity"); writer.value(1)
                    // The skip fields are written unless the request is rewarded with a privacy
                    // status other than 1. For example, a rewarded request with status 0 gets no
                    // skip or skipafter, while an interstitial always gets them.
                    if (adRequest.format !== AdFormat.REWARDED || Services.privacy.status == 1) {
                        writer.name("skip"); writer.value(1)
                        writer.name("skipafter"); writer.value(5)
                    }
                    writer.name("ext"); writer.open(3, "{")
                        // The rewarded flag in ext is 1 only for the REWARDED format and 0 for
                        // every other format.
                        writer.name("rewarded"); writer.value(if (adRequest.format === AdFormat.REWARDED) 1 else 0)
                    writer.close(3, 5, "}")
                writer.close(3, 5, "}")
            }
        }
    }

    /**
     * The native object carries its request as a single string value holding a complete JSON
     * document, so its quotes and the slash in the mime type are escaped. It is written
     * identically for both variants.
     */
    override fun writeNative(nativeRequest: NativeRequest, writer: EventParams) {
        writer.name("native"); writer.open(3, "{"); writer.name("request")
        writer.value("{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}]" +
                ",\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}}" +
                ",{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}}" +
                ",{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}}" +
                ",{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}}" +
                ",{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"]" +
                ",\"minduration\":5,\"maxduration\":60,\"protocols\":[2,3,5,6]}}]}}")

        // Both variants add ver after the request string and then close the native object opened
        // on the first line. Variant 0 also inserts an api list before that close.
        when (variant) {
            1 -> {
                writer.name("ver"); writer.value("1.2")
                writer.close(3, 5, "}")
            }
            else -> {
                writer.name("ver"); writer.value("1.2")
                writer.name("api"); writer.open(1, "[")
                writer.anyValue(3); writer.anyValue(5); writer.anyValue(7)
                writer.close(1, 2, "]")
                writer.close(3, 5, "}")
            }
        }
    }
}
