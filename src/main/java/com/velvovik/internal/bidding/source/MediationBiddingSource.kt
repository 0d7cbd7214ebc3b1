/*
 * Shapes the RTB request written by RtbBiddingSource by overriding its write hooks. It tags the
 * display manager, writes consent, nests the signal string inside a "data" segment together with
 * its collection time, adds publisher details with installed SDK and adapter versions, and writes
 * the ad size as plain w and h. setSignalData stores the collection time before delegating, so
 * writeSignalData sends the value from the latest call. Version strings are written by
 * writeVersion as major, minor and micro integers.
 */
package com.velvovik.internal.bidding.source

import com.velvovik.internal.EventParams
import com.velvovik.internal.bidding.RtbBiddingSource
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.SizedRequest
import org.json.JSONException
import utils.getNetwork

internal class MediationBiddingSource(
    source: AdSourceUnit,
    request: AdRequest,
    endpoint: String,
    marketId: Int
) : RtbBiddingSource(source, request, endpoint, marketId) {

    /**
     * Zero until setSignalData runs; the request's collection time is narrowed here with toInt.
     */
    var signalCollectionTime = 0

    override fun setSignalData(signalData: String) {
        signalCollectionTime = request.getSignalCollectionTime().toInt()
        super.setSignalData(signalData)
    }

    override fun isSignalRequired(): Boolean {
        return false
    }

    @Throws(JSONException::class)
    override fun writeRequestInfo(writer: EventParams) {
        super.writeRequestInfo(writer)
        writer.key("displaymanager").string("cas_ai_mediation")
    }

    override fun writeConsent(writer: EventParams) {
        val consentProvider = Services.privacy
        if (consentProvider.isGdprApplies()) {
            // Consent is written only when GDPR applies and getVendorConsent returns non-null,
            // with true sent as 1 and false as 0.
            consentProvider.getVendorConsent(33)?.let {
                writer.key("consent").number(if (it) 1 else 0)
            }
        }
        val tcf = Services.preferences
        // The TCF string is written whenever it is stored, whether or not GDPR applies.
        tcf.tcString?.let {
            writer.key("tcf_consent_string").string(it)
        }
    }

    override fun writeSignalData(writer: EventParams) {
        super.writeSignalData(writer)
        // Produces data[{id, name, segment[{is_cached, signal, signal_collection_time_ms}]}], and
        // every value in it is a JSON string, the collection time included.
        writer.key("data").openArray()
        writer.openObject()
        writer.key("id").string("1")
        writer.key("name").string("Publisher Passed")
        writer.key("segment").openArray()
        writer.openObject()
        writer.key("is_cached").string("false")
        writer.key("signal").string(signals)
        writer.key("signal_collection_time_ms").string(signalCollectionTime.toString())
        writer.closeObject()
        writer.closeArray()
        writer.closeObject()
        writer.closeArray()
    }

    override fun writePublisher(writer: EventParams) {
        super.writePublisher(writer)
        writer.key("publisher").openObject()
        Services.deviceInfo
            .publisherName
            ?.let {
                writer.key("name").string(it)
            }

        writer.key("ext").openObject()
        writer.key("installed_sdk").openObject()
        writer.key("id").string("YSO_BIDDING")

        val info = getNetwork(25)
            .getAdapter(true)

        writer.key("sdk_version")
        // Each version is written as a nested object by writeVersion, not as a dotted string.
        writeVersion(writer, info.SDKVersion)

        writer.key("adapter_version")
        writeVersion(writer, info.adapterVersion)

        // These three closes end installed_sdk, ext and publisher, in that order.
        writer.closeObject()
        writer.closeObject()
        writer.closeObject()
    }

    override fun writeAdSize(size: SizedRequest, writer: EventParams) {
        // Replaces the base size output and writes only width and height from the request's size.
        writer.key("w").number(size.getSize().width)
        writer.key("h").number(size.getSize().height)
    }

    companion object {
        @JvmStatic
        fun writeVersion(writer: EventParams, version: String) {
            writer.openObject()
            val numbers = version.split('.')
            arrayOf("major", "minor", "micro").forEachIndexed { index, key ->
                writer.key(key).number(numbers.getOrNull(index)?.toIntOrNull() ?: 0)
            }
            writer.closeObject()
        }
    }
}
