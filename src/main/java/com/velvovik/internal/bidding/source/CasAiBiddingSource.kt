/*
 * Builds a flat JSON bid request from device, app, locale, network, region and consent data, and
 * turns the bid server's JSON reply into either a loaded or a failed ad request. setSignalData
 * records the request time next to the signals, so it has to run before buildRequestBody for the
 * "timestamp" and "sdk_token" fields to carry real values. parseResponse hands non-200 replies to
 * the base class. For a 200 reply it branches on the numeric "code" field, and only an accepted
 * bid stores price and markup on the shared AdRequest and sets expireTime. Any exception while
 * parsing is reported as a load failure, including a body that is not a JSON object.
 */
package com.velvovik.internal.bidding.source

import android.os.Build
import android.util.Log
import com.velvovik.internal.EventParams
import com.velvovik.internal.bidding.BiddingSourceBase
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.bidding.BidResult
import errors.AdError
import okhttp3.Response
import org.json.JSONObject
import org.json.JSONTokener
import utils.readBody
import java.net.HttpURLConnection
import java.util.Locale
import java.util.TimeZone

internal class CasAiBiddingSource(
    sourceUnit: AdSourceUnit,
    request: AdRequest,
    endpoint: String
) : BiddingSourceBase(sourceUnit, request, endpoint) {

    /**
     * Stays zero until setSignalData runs, and is then written as the request's "timestamp" field.
     */
    var signalTimestamp: Long = 0

    override fun setSignalData(signalData: String) {
        // The stamp comes from the request's own time, not from the clock at the moment the
        // signals arrive.
        signalTimestamp = request.requestTime
        super.setSignalData(signalData)
    }

    override fun buildRequestBody(): String {
        val writer = EventParams()
        // This top-level object is closed by the last closeObject before output. The nested "tcf"
        // object is closed before the remaining top-level keys are written, so the order of opens
        // and closes has to stay balanced.
        writer.openObject()

        val context = Services.contextService.getContext().applicationContext
        val metrics = context.resources.displayMetrics
        val info = Services.deviceInfo
        // Null deviceId becomes an empty string, and the same value is sent twice, as "device_id"
        // and as "did".
        val deviceUid = info.deviceId.orEmpty()

        writer.key("adx_id").string("cas.ai")

        // The key is written only when unitId parses as an Int, e.g. "123" gives 123 and "abc"
        // leaves placement_id out.
        request.unitId.toIntOrNull()?.let {
            writer.key("placement_id")
                .value(it)
        }

        writer.key("bid_floor").value(getBidFloor())
        writer.key("sdk_token").string(signals)
        writer.key("timestamp").value(signalTimestamp)

        writer.key("device_id").string(deviceUid)
        // Falls back from appSetId to userId to Services.defaultUserId, so uid is always present.
        writer.key("uid").string(info.appSetId ?: info.userId ?: Services.defaultUserId)
        writer.key("device_type").number(info.deviceType)

        val language = Locale.getDefault().language
        writer.key("language").string(language)

        val bundleId = context.packageName
        writer.key("bundle").string(bundleId)

        val manufacturer = Build.MANUFACTURER
        writer.key("make").string(manufacturer)

        val model = Build.MODEL
        writer.key("model").string(model)

        val osVersion = Build.VERSION.RELEASE
        writer.key("osv").string(osVersion)

        writer.key("width").number(metrics.widthPixels)
        writer.key("height").number(metrics.heightPixels)

        writer.key("contype").number(Services.network.connectionType())
        writer.key("carrier").string(info.carrier)

        (info.ip ?: info.fallbackIp)?.let {
            // Written only when ip or fallbackIp is non-null, and ip wins when both are set.
            writer.key("ip").value(it)
        }

        with(Services.regionInfo) {
            // Country and city are each optional and are left out independently of each other.
            country?.let {
                writer.key("country").value(it)
            }
            city?.let {
                writer.key("city").value(it)
            }
        }

        info.userAgent?.let {
            writer.key("ua").value(it)
        }

        writer.key("os").string("android")

        // Inside this object each field appears only when set: gdprApplies is written as 1 or
        // omitted, never as 0, and a zero cmpSdkId, cmpSdkVersion or policyVersion counts as
        // absent.
        writer.key("tcf").openObject()
        if (Services.privacy.isGdprApplies()) {
            writer.key("gdprApplies").number(1)
        }
        with(Services.preferences) {
            if (cmpSdkId != 0) {
                writer.key("cmpSdkID").number(cmpSdkId)
            }
            if (cmpSdkVersion != 0) {
                writer.key("cmpSdkVersion").number(cmpSdkVersion)
            }
            if (policyVersion != 0) {
                writer.key("policyVersion").number(policyVersion)
            }
            tcString?.let {
                writer.key("tcString").value(it)
            }
        }
        writer.closeObject()

        writer.key("did").string(deviceUid)
        writer.key("brand").string(Build.BRAND)
        writer.key("build").string(Build.DISPLAY)

        val version = info.appVersion
        writer.key("appv").string(version)

        val freeStorage = Services.firstInstallTime
        writer.key("fit").value(freeStorage)

        val timeZone = TimeZone.getDefault().id
        writer.key("tz").string(timeZone)

        // Capitalized manufacturer followed by the model name
        val hwv = buildString {
            // Example: manufacturer "samsung" with model "SM-G991B" gives "Samsung SM-G991B", and
            // an already capitalized or empty manufacturer passes through unchanged.
            append(manufacturer.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() })
            append(' ')
            append(model)
        }
        writer.key("hwv").string(hwv)

        // Sent only when the request has an adapter whose SDKVersion is non-null.
        request.adapter?.SDKVersion?.let {
            writer.key("sdkv").value(it)
        }
        info.appSetId?.let {
            writer.key("appsid").value(it)
        }

        writer.closeObject()

        return writer.output.toString()
    }

    override fun parseResponse(
        response: Response
    ) {
        if (response.code != HttpURLConnection.HTTP_OK) {
            // Any status other than 200 skips all parsing below and uses the base class handling.
            return super.parseResponse(response)
        }
        try {
            val body = response.readBody()
            // A null or empty body is reported as no fill rather than as a parse error.
            if (body.isNullOrEmpty()) {
                if (Services.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Bid Response with empty json body")
                }
                request.onLoadFailed(AdError.NO_FILL)
                return
            }

            if (Services.debugMode) {
                if (Services.debugMode) {
                    Log.println(Log.VERBOSE, "CAS.AI", "$logTag: (D) Response: $body")
                }
            }

            // A body that parses to a non-object, such as an array, fails this cast and ends in
            // the catch below.
            val json = JSONTokener(body).nextValue() as JSONObject
            // A missing "code" reads as 0 and so falls to the else branch.
            when (json.optInt("code", 0)) {
                1 -> {
                    val result = json.getJSONObject("bid_result")
                    val result2 = BidResult(
                        result,
                        result.optDouble("ecpm", 0.0),
                        result.optString("request_id")
                    )
                    val markup = result2.markup
                    val price = result2.price
                    // currentBid is set before the checks below, so a bid rejected for price or
                    // markup still stays as currentBid.
                    currentBid = result2

                    // Rejects prices under 0.001, which includes the 0.0 default used when "ecpm"
                    // is missing.
                    if (price < 0.001) {
                        failBid(9)
                        return
                    }

                    if (markup.isEmpty()) {
                        failBid(7)
                        return
                    }

                    // Price and markup are stored on the request before onAdLoaded, so the
                    // callback already sees them.
                    request.price = result2.price
                    request.markup = result2.markup

                    // The accepted bid expires 300000 ms, that is five minutes, after the response
                    // is parsed.
                    expireTime = System.currentTimeMillis() + 300000
                    request.onAdLoaded(null, this)
                }
                1001, 1002, 1003, 1004, 1005 -> {
                    val errorMsg = json.opt("msg")
                    // The server's "msg" becomes the error message, and it is null when the key is
                    // absent.
                    request.onLoadFailed(AdError(10, errorMsg?.toString()))
                }
                1006 -> {
                    request.onLoadFailed(AdError.NO_FILL)
                }
                else -> {
                    val errorMsg = json.opt("msg")
                    request.onLoadFailed(AdError(0, errorMsg?.toString()))
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers failures from readBody, JSON syntax errors and the
            // cast above.
            request.onLoadFailed(AdErrorInfo("Parse bid response failed", e))
        }
    }
}
