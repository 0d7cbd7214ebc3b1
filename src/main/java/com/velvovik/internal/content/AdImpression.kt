/*
 * Tracks one ad impression from load through show and billing, keeping the network, creative,
 * source and revenue that are finally reported. Construction posts a load event and registers the
 * ad for expiry. onShown and onBilling each pass once, guarded by bits in flags, and may refresh
 * the stored values from the latest ad state. onBilling checks the revenue, updates the shared
 * impression and revenue totals in Services and posts an ImpressionReporter.
 */
package com.velvovik.internal.content

import android.util.Log
import utils.AdUtils
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.ExpiringAd
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdEventListener
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import kotlin.jvm.internal.Ref
import kotlin.math.round
import kotlin.math.roundToLong
import org.json.JSONArray

class AdImpression(ad: MediationAd, val format: AdFormat, val casId: String, loadStart: Long, resultType: Int) : AdEventListener {

    val settings = Services.getInstance(casId).webSettings
    var source = AdSource.NONE
    val prefix = createPrefix(ad)

    var adSourceId = ad.adSourceId
    var networkName = ad.networkName
    var creativeId = ad.creativeId
    var revenue: Double = 0.0
    /**
     * Bit 1 marks the shown callback and bit 2 the billing callback, both set through
     * checkAndSetFlag.
     */
    var flags = 0

    init {
        updateRevenue(ad)
        updateSource(ad)

        // When createTaskAdEvent returns null, no load event is posted, but the ad is still queued
        // for expiry below.
        settings.events.createTaskAdEvent(2)?.apply {
            setFormat(format)
            setAd(ad, null)
            params.key("latency")
            params.value(loadStart)
            setResult(resultType)
            AdsThreadPool.post(this)
        }
        // Keep the ad registered for three hours
        val queue = Services.queue
        val expiringAd = ExpiringAd(ad, System.currentTimeMillis() + 10800000L)
        synchronized(queue.lock) {
            queue.ads.add(expiringAd)
        }
    }

    private fun createPrefix(ad: MediationAd): String? {
        if (ad.adType == 30) {
            // Uppercase letter prefix of the extras network name, skipped when it contains 'x'
            val name = ad.extras?.unitLabel
            if (name != null && !name.contains('x')) {
                // Returns the letters before the first non-letter, so "ab1c" gives "AB". A leading
                // non-letter, or a name made only of letters, yields null.
                for (index in name.indices) {
                    if (!Character.isLetter(name[index])) {
                        if (index == 0) break
                        return name.substring(0, index).uppercase()
                    }
                }
            }
        }
        return null
    }

    fun updateSource(ad: MediationAd) {
        // Prefer the source set in the request extras
        val request = ad.extras as? UnitLabelRequest
        val label = request?.source
        // The request's source is used only when its type matches the ad type; otherwise the
        // source is looked up by type.
        if (label != null && ad.adType == label.type) {
            source = label
            return
        }
        source = AdSource.getByType(ad.adType)
    }

    fun updateRevenue(ad: MediationAd) {
        revenue = if (adSourceId == 0) 0.0
        else {
            val adSettings = settings.adSettings
            // With bit 0x200 set and a lastImpRate of 0.8, a price of 2.0 gives a revenue of 1.6.
            // An adSourceId of 0 always gives 0.
            val rate = if ((adSettings.flags and 0x200) == 512) adSettings.lastImpRate else 1.0f
            // Round to 0.000 e.g. 0.123
            round(ad.price * rate * 1000.0) / 1000.0
        }
    }

    fun checkAndSetFlag(flagValue: Int): Boolean {
        val currentFlags = flags
        // Returns true when every bit of flagValue is already set, and otherwise sets them and
        // returns false, so each callback gets past this guard once.
        if ((currentFlags and flagValue) == flagValue)
            return true

        flags = currentFlags or flagValue
        return false
    }

    fun onShown(ad: MediationAd, unit: DebugUnit): Boolean {
        if (checkAndSetFlag(1)) return false
        // Values are refreshed here only before billing; once billed, they stay as billed.
        if ((flags and 2) != 2) {
            networkName = ad.networkName
            creativeId = ad.creativeId
            adSourceId = ad.adSourceId
            updateRevenue(ad)
            updateSource(ad)
        }
        if (Services.debugMode) {
            log(Log.DEBUG, ad, unit, "Shown creative ${ad.creativeId} ")
        }

        if (source.config.getInt(0, "irld_on_show") == 1) {
            onBilling(ad, unit)
        }
        return true
    }

    fun onBilling(ad: MediationAd, unit: DebugUnit): Boolean {
        if (checkAndSetFlag(2))
            return false

        ad.extras?.run {
            val task = get("cas_bid_bill")
            if (task != null) {
                // The runnable is removed before it runs, so the same extras can't execute it
                // twice.
                put(null, "cas_bid_bill")
                if (Services.debugMode) {
                    log(Log.VERBOSE, ad, unit, "Post billing notice")
                }
                AdsThreadPool.execute(task as Runnable)
            }
        }
        // Validate Impression Revenue
        val status = Ref.IntRef()
        val currentRevenue = revenue
        val localAd = source
        val ignoreList = settings.config.get("ignore_fresh_irld_sc") as? JSONArray
        val isWaterfallUnit = if (ignoreList != null && ignoreList.length() > 0) {
            (0 until ignoreList.length()).none { localAd.id == ignoreList.optInt(it, -2) }
        } else localAd.type != 30 || localAd.id == 61

        if (isWaterfallUnit) {
            val newRevenue = ad.price

            if (newRevenue > 0) {
                val adSettings = settings.adSettings
                val rate = if ((adSettings.flags and 0x200) == 512) adSettings.lastImpRate else 1.0f
                // The allowed drop is (1.2 - rate) of the stored revenue. At rate 1.0, a stored
                // 1.0 and a new price of 0.7 fall by 0.3, which is above 0.2, so status 32 is set.
                if (currentRevenue - newRevenue > (1.0 - rate + 0.2) * currentRevenue) {
                    if (Services.debugMode) {
                        log(Log.DEBUG, ad, unit, "Revenue fell more than 20%")
                    }
                    status.element = 32
                }
            } else if (ad.adSourceId == 0) {
                log(Log.WARN, ad, unit, "Revenue undisclosed")
                status.element = 64
            }
            networkName = ad.networkName
            creativeId = ad.creativeId
            adSourceId = ad.adSourceId
            updateRevenue(ad)
            updateSource(ad)
        } else {
            // Keep the values of the first impression
            ad.price = currentRevenue
            ad.adSourceId = adSourceId
        }

        Services.impressionCount = Services.impressionCount + 1
        if (revenue > 0) {
            // The total is kept in thousandths, so a revenue of 0.125 adds 125.
            Services.totalRevenue = Services.totalRevenue + (revenue * 1000.0).roundToLong()
        }

        // The report receives currentRevenue, the value from before this call refreshed revenue.
        AdsThreadPool.post(ImpressionReporter(this, status, ad, currentRevenue))
        return true
    }

    fun getSourceName(): String {
        return if (prefix == null) source.name else
            source.name + prefix
    }

    private fun log(priority: Int, ad: MediationAd, unit: DebugUnit, message: String) {
        // Ads of type 32 log their displayName, and others log the name AdUtils gives for their
        // type.
        val name = if (ad.adType == 32) ad.displayName else AdUtils.getTypeName(ad.adType)
        Log.println(priority, "CAS.AI", unit.logTag + " > " + name + ": " + message)
    }

    val manager: com.velvovik.internal.main.MediationManager get() = settings
    val context: com.velvovik.internal.main.MediationManager get() = settings
    val unitLabel: String get() = casId

    val precision: Int get() = adSourceId
    /**
     * unitId is read once at construction, while the getters around it read the current fields.
     */
    val unitId: String = ad.adUnitId
    val adId: String get() = casId

    fun networkName(): String = networkName
}
