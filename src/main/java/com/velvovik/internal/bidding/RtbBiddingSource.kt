package com.velvovik.internal.bidding

import android.os.Build
import com.velvovik.internal.EventParams
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.sdk.AdFormat
import java.util.Locale

/**
 * A bid source that posts an OpenRTB request: one impression with the request's floor, the app,
 * device, user, regs and source objects; each source adds its own fields through the write hooks.
 */
internal abstract class RtbBiddingSource(
    unit: AdSourceUnit,
    request: AdRequest,
    endpoint: String,
    val marketId: Int
) : BidRequest(unit, request, endpoint) {

    constructor(unit: AdSourceUnit, request: AdRequest, endpoint: String) : this(unit, request, endpoint, 0)

    val bid: BidResult? get() = currentBid

    open val buyerUid: String get() = signals

    open fun isEnabled(): Boolean = endpoint.isNotEmpty()

    override fun buildRequestBody(): String {
        val writer = EventParams()
        val request = adRequest
        writer.openObject()
        writer.key("id").string(requestId)
        writer.key("imp").openArray().openObject()
        writeRequestInfo(writer)
        when {
            request.format === AdFormat.NATIVE -> writeNative(request as NativeRequest, writer)
            request is AdSizeProvider -> {
                writer.key("banner").openObject()
                writeAdSize(request, writer)
                writer.closeObject()
            }
            else -> writeImp(writer)
        }
        writer.closeObject().closeArray()

        val context = Services.contextService.getContext()
        writer.key("app").openObject()
        writer.key("bundle").string(context.packageName)
        writer.key("ver").string(Services.deviceInfo.appVersion)
        writePublisher(writer)
        writer.closeObject()

        val info = Services.deviceInfo
        writer.key("device").openObject()
        info.userAgent?.let { writer.key("ua").string(it) }
        (info.ip ?: info.fallbackIp)?.let { writer.key("ip").string(it) }
        info.deviceId?.let { writer.key("ifa").string(it) }
        writer.key("make").string(Build.MANUFACTURER)
        writer.key("model").string(Build.MODEL)
        writer.key("os").string("android")
        writer.key("osv").string(Build.VERSION.RELEASE)
        writer.key("language").string(Locale.getDefault().language)
        writer.key("devicetype").number(info.deviceType)
        writer.key("connectiontype").number(Services.network.connectionType())
        writer.closeObject()

        writer.key("user").openObject()
        writeUser(writer)
        writeSignalData(writer)
        writer.closeObject()

        writer.key("regs").openObject()
        writer.key("coppa").number(if (Services.privacy.taggedAudience == 1) 1 else 0)
        writer.key("ext").openObject()
        writeConsent(writer)
        writer.closeObject()
        writer.closeObject()

        writer.key("source").openObject()
        writeSource(writer)
        writer.closeObject()

        writer.key("at").number(1)
        writer.key("cur").openArray().string("USD").closeArray()
        writer.closeObject()
        return writer.output.toString()
    }

    open fun writeRequestInfo(writer: EventParams) {
        val request = adRequest
        writer.key("id").string("1")
        writer.key("tagid").string(request.unitId)
        writer.key("bidfloor").value(getBidFloor())
        writer.key("bidfloorcur").string("USD")
        writer.key("secure").number(1)
        if (!request.format.isAdView) writer.key("instl").number(1)
    }

    open fun writeAdSize(provider: AdSizeProvider, writer: EventParams) {
        val size = provider.getSize()
        writer.key("w").number(size.width)
        writer.key("h").number(size.height)
        writer.key("format").openArray().openObject()
        writer.key("w").number(size.width)
        writer.key("h").number(size.height)
        writer.closeObject().closeArray()
    }

    open fun writeImp(writer: EventParams) {
        writer.key("banner").openObject()
        writeSiteAndAppContent(writer)
        writer.key("pos").number(7)
        writer.closeObject()
    }

    open fun writeNative(nativeRequest: NativeRequest, writer: EventParams) {
        writer.key("native").openObject()
        writer.key("request").string(
            "{\"native\":{\"ver\":\"1.2\",\"assets\":[{\"id\":1,\"required\":1,\"title\":{\"len\":90}}" +
                    ",{\"id\":2,\"img\":{\"type\":3}}]}}"
        )
        writer.key("ver").string("1.2")
        writer.closeObject()
    }

    open fun writePublisher(writer: EventParams) {}

    open fun writeUser(writer: EventParams) {}

    open fun writeSignalData(writer: EventParams) {}

    open fun writeConsent(writer: EventParams) {
        writer.key("gdpr").number(if (Services.privacy.isGdprApplies()) 1 else 0)
        Services.privacy.privacyString?.let { writer.key("us_privacy").string(it) }
    }

    open fun writeSource(writer: EventParams) {
        writer.key("tid").string(requestId)
    }

    companion object {
        /** The size of the screen in dp, the size of a full screen ad. */
        @JvmStatic
        fun writeSiteAndAppContent(writer: EventParams) {
            val metrics = Services.contextService.getContext().resources.displayMetrics
            writer.key("w").number((metrics.widthPixels / metrics.density).toInt())
            writer.key("h").number((metrics.heightPixels / metrics.density).toInt())
        }
    }
}
