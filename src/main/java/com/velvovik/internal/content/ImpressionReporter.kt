/*
 * Handles one shown ad impression: it persists the running impression count and revenue, forwards
 * the impression to a reflectively loaded SDK and to an analytics service or a stored revenue
 * bundle, then runs the revenue tracker and impression listener, writes a summary log line and
 * passes the ad to the impression tracker. Settings come from the impression's manager and shared
 * state from Services. Failures in the preference writes and the reflective call are logged and do
 * not stop the later steps.
 */
package com.velvovik.internal.content

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.core.content.edit
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.AnalyticsSettings
import com.velvovik.internal.services.RevenueTrackers
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationAd
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong
import org.json.JSONObject
import util.ClassLookup

class ImpressionReporter(
    val impression: AdImpression,
    val adListener: Ref.IntRef,
    val revenue: MediationAd,
    val impressionCount: Double
) : Runnable {

    override fun run() {
        // Without an Application instance the counters are not saved on this impression.
        val context = Services.contextService.application as Application?
        if (context != null) {
            try {
                val preferences = context.getSharedPreferences(
                    "com.cleversolutions.ads.file",
                    Context.MODE_PRIVATE
                )
                // Saved on every impression before any analytics check, so they are kept even for
                // impressions skipped below.
                preferences.edit {
                    putInt("prefs_impression_depth", Services.impressionCount)
                    putLong("prefs_impression_revenue", Services.totalRevenue)
                }
            } catch (e: Throwable) {
                com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", e, Log.ERROR, "Service: Edit CAS Prefs failed")
            }
        }

        val b = impression
        val bundle = b.manager.analytics as AnalyticsSettings
        // advertiser holds the impression's precision; a value of 0 skips both the SDK call and
        // the analytics step below.
        val advertiser = b.precision
        val adSource = b.format
        // Undisclosed ad do not support analytics events
        if (advertiser != 0 && b.source.type != 31) {

            // Tenjin - Track Impression event
            if (bundle.flags and 0x1000 == 0x1000) {
                // Runs only with flag bit 0x1000 set and the SDK wrapper present; its instance is
                // created on first use from the looked-up class.
                val tenjin = Services.tenjin
                if (tenjin != null) {
                    var instance = tenjin.instance
                    if (instance == null) {
                        val sdkClass = ClassLookup.findClass("com.tenjin.android.TenjinSDK")
                        if (sdkClass == null) {
                            if (Services.debugMode) {
                                Log.println(Log.DEBUG, "CAS.AI", "Tenjin Service: SDK Not included")
                            }
                            Services.tenjin = null
                        }
                        instance = tenjin.createInstance(sdkClass)
                    }
                    // Without an instance or a resolved impression method, no event is sent.
                    if (instance != null) {
                        tenjin.impressionMethod?.apply {
                            // Precision 1 is sent as "bid"; other values reaching here are sent as
                            // "floor".
                            val revenueMethod = when (b.precision) {
                                0 -> "undisclosed"
                                1 -> "bid"
                                else -> "floor"
                            }
                            try {
                                // The JSON carries unit and creative ids, network, revenue,
                                // precision label, lower-cased format label and USD as currency; a
                                // missing creative id is sent as JSON null.
                                invoke(
                                    instance,
                                    JSONObject()
                                        .put("ad_unit_id", b.unitId)
                                        .put("creative_id", b.creativeId ?: JSONObject.NULL)
                                        .put("network_name", b.networkName())
                                        .put("revenue", b.revenue)
                                        .put("revenue_precision", revenueMethod)
                                        .put("format", adSource.label.lowercase(Locale.ROOT))
                                        .put("ad_revenue_currency", "USD")
                                )
                                if (Services.debugMode) {
                                    Log.println(Log.VERBOSE, "CAS.AI", "Tenjin Service: Impression event")
                                }
                            } catch (e: Throwable) {
                                com.ironsource.adapters.ironsource.IronSourceLogger.logException(
                                    ": ",
                                    e,
                                    Log.ERROR,
                                    "Tenjin Service: Impression event failed"
                                )
                            }
                        }
                    }
                }
            }

            // Analytics service
            val flags = bundle.flags
            // Bit 0x80 or bit 0x100 enables this step; bit 0x400, or bit 0x800 for rewarded
            // formats, sends revenue to the stored bundle instead of the analytics service.
            val isReduceBundle = flags and 0x80 == 0x80
            val isAnalyticsBundle = flags and 0x100 == 0x100
            if (isReduceBundle || isAnalyticsBundle) {
                if (flags and 0x400 == 0x400
                    || flags and 0x800 == 0x800 && adSource.isRewarded()
                ) {
                    val value = b.revenue
                    if (value > 0.0) {
                        // Accumulated in thousandths, e.g. revenue 0.0042 adds 4 and 0.0047 adds
                        // 5, then the total is persisted; non-positive revenue adds nothing.
                        bundle.revenueBundle += (value * 1000.0).roundToLong()
                        val prefsContext = Services.contextService.application as Application?
                        if (prefsContext != null) {
                            try {
                                val preferences = prefsContext.getSharedPreferences(
                                    "com.cleversolutions.ads.file",
                                    Context.MODE_PRIVATE
                                )
                                preferences.edit {
                                    putLong("impression_revenue_bundle", bundle.revenueBundle)
                                }
                            } catch (e: Throwable) {
                                com.ironsource.adapters.ironsource.IronSourceLogger.logException(
                                    ": ",
                                    e,
                                    Log.ERROR,
                                    "Service: Edit CAS Prefs failed"
                                )
                            }
                        }

                        if (Services.debugMode) {
                            Log.println(Log.DEBUG, "CAS.AI", "Analytics service: Impression added to bundle")
                        }
                    }
                } else Services.analytics?.logAdRevenue(
                    b.networkName(),
                    adSource.label,
                    b.unitId,
                    b.revenue / 1000.0,
                    bundle.placement,
                    isAnalyticsBundle,
                    isReduceBundle
                )
            }
        }

        // Tracker 3, when registered, receives the format, the ad and the impression count and is
        // then run on the current thread.
        val tracker = (b.manager.revenueTrackers as RevenueTrackers).get(3)

        // Ad Revenue event listener
        if (tracker != null) {
            tracker.setFormat(adSource)
            tracker.setAd(revenue, impressionCount)
            tracker.run()
        }

        // Impression event listener
        val listenerId = adListener.element
        // The event is raised only for a non-zero listener id and runs on the current thread.
        if (listenerId != 0) {
            AdEvent(listenerId, b.adId, null, b.source.type, b.format, null).run()
        }

        // Log Impression to system log
        val logger = StringBuilder(adSource.label)
            .append(" Ad Impression ")
            .append(b.networkName())
        // The value appears only for positive revenue, as revenue divided by 1000 with a precision
        // sign, e.g. precision 2 and revenue 1.5 give " | Value > $" plus 0.0015 in the revenue
        // format.
        if (b.revenue / 1000.0 > 0.0) {
            logger.append(" | Value ")
            logger.append(
                when (b.precision) {
                    1 -> "="
                    2 -> ">"
                    3 -> "~"
                    else -> "?"
                }
            )
            val value = b.revenue / 1000.0
            logger.append(" ").append("\$".plus(Services.revenueFormat.format(value)))
        }
        if (b.creativeId?.isNotEmpty() == true) {
            logger.append(" | CreativeId: ").append(b.creativeId)
        }
        logger.append(" | UnitId: ").append(b.unitId)
        Services.regionInfo.country?.let {
            logger.append(" | Country: ").append(it)
        }
        logger.append(" | CAS: 4.3.0")
            .append(" | API: ").append(Build.VERSION.SDK_INT)
            .append(" | Device: ").append(Build.MANUFACTURER)
            .append(" ").append(Build.MODEL)

        Log.println(Log.INFO, "CAS.AI", logger.toString())

        // The impression tracker receives the ad only after all reports above have been made.
        Services.impressionTracker.onImpression(revenue)

    }
}
