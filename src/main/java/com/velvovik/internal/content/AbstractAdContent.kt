/*
 * Holds one mediation ad at a time for a loader and turns that ad's callbacks into impression
 * bookkeeping and timer tasks. onAdLoaded decides which ad to keep, and assignAd stores it and
 * builds a fresh AdImpression. Later callbacks such as click, dismiss, show failure and billing
 * read that impression and hand work to AdsThreadPool, mostly as zero-delay AdTask or MessageTask
 * runs. Impression work is skipped until assignAd has run, because impression starts null.
 * Subclasses decide how an ad is shown and what reset clears.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.content.Context
import android.util.Log
import errors.AdError
import utils.AdUtils
import app.dispatch.MessageTask
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.internal.content.screen.ScreenAdImpl
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool

abstract class AbstractAdContent(context: Context?, request: AdRequest) :
    AdLoaderBase(context, request), AdContentListener {

    /**
     * The ad currently kept; only assignAd sets it here, and subclasses clear it in reset.
     */
    @JvmField
    var loadedAd: MediationAd? = null

    /**
     * Rebuilt by assignAd for every new ad; the click, failure, billing and shown paths do no
     * impression work while this is null.
     */
    @JvmField
    var impression: AdImpression? = null

    override fun onAdLoaded(request: com.velvovik.mediation.core.AdRequest, ad: MediationAd) {
        // Bid ads go straight to the base class and are never assigned, so loadedAd and impression
        // stay as they were.
        if (ad is BidAd) {
            super.onAdLoaded(request, ad)
            return
        }
        val loaded = loadedAd
        // Keep the live ad when only a back fill ad arrived
        if (loaded != null && ad.price < 0.0 && loaded.price > 0.0) {
            if (Services.debugMode) {
                // Source 32 reports its own network name; any other source id is looked up through
                // AdUtils.
                val name = if (ad.sourceId == 32) ad.networkName else AdUtils.getNetworkName(ad.sourceId)
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " > " + name + ": Skip back fill ad as live ad is applied")
            }
            // Example: loaded price 1.5 and incoming price -1.0 means the base class is told about
            // the kept ad again, and the incoming ad gets no listener and no impression.
            super.onAdLoaded(request, loaded)
            return
        }
        // Resets only for a different ad (equals), so a repeated callback for the same ad keeps
        // its impression.
        if (loadedAd != ad) {
            reset(false)
            assignAd(ad)
        }
        super.onAdLoaded(request, ad)
    }

    override fun onAdEarnedReward(ad: MediationAd) {
    }

    override fun onAdCompleted(ad: MediationAd) {
    }

    override fun onAdClicked(ad: MediationAd) {
        val impression = impression
        if (impression != null) {
            if (Services.debugMode) {
                val name = if (ad.sourceId == 32) ad.networkName else AdUtils.getNetworkName(ad.sourceId)
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " > " + name + ": Click")
            }
            // Report the click only once per impression
            if (!impression.checkAndSetFlag(8)) {
                // create(4) may return null, and then no click event is sent; the AdTask below is
                // scheduled either way.
                val event = (impression.manager.events as ServiceFactory).create(4)
                if (event != null) {
                    event.setFormat(impression.format)
                    event.setAd(ad, null)
                    AdsThreadPool.sendEvent(event)
                }
            }
        }
        AdsThreadPool.timer.schedule(0, AdTask(this, ad, 2))
    }

    override fun onAdDismissed(ad: MediationAd) {
        AdsThreadPool.timer.schedule(0, AdTask(this, ad, 0))
    }

    override fun onAdFailedToShow(ad: MediationAd, error: AdError) {
        val impression = impression
        if (impression != null) {
            // Replaces every impression flag with 19 rather than adding a bit.
            impression.flags = 19
            // Only error code 0 produces the extra event.
            if (error.code == 0) {
                AdsThreadPool.sendEvent(
                    AdEvent(
                        128,
                        impression.unitLabel, error,
                        impression.source.sourceId, impression.format,
                        null
                    )
                )
            }
        }
        AdsThreadPool.timer.schedule(0, androidx.emoji2.text.n_2(this, ad, error, 15))
    }

    /**
     * Nothing happens unless impression.onBilling accepts the ad; if bit 0x1 is still clear,
     * onAdShown runs before the MessageTask is queued.
     */
    fun recordImpression(ad: MediationAd) {
        val impression = impression ?: return

        if (impression.onBilling(ad, this)) {
            if ((impression.flags and 0x1) != 0x1) {
                onAdShown(ad)
            }
            AdsThreadPool.timer.schedule(0, MessageTask(24, this, impression))
        }
    }

    /**
     * A finishing or destroyed activity counts as none: the ad is reported as failed to show with
     * error code 13, and null is returned so callers can simply stop.
     */
    fun getActivityOrReport(ad: MediationAd): Activity? {
        val activity = Services.contextService.currentActivity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        onAdFailedToShow(ad, AdError(13, null))
        return null
    }

    /**
     * Same as getActivityOrReport, including the failure report when null is returned.
     */
    fun findActivity(ad: MediationAd): Activity? = getActivityOrReport(ad)

    fun activityFor(ad: MediationAd): Activity? = getActivityOrReport(ad)

    fun resolveActivity(ad: MediationAd): Activity? = getActivityOrReport(ad)

    /**
     * For RewardedContent the request format is set to REWARDED before the impression reads
     * request.format, so the impression carries that format.
     */
    fun assignAd(ad: MediationAd) {
        loadedAd = ad
        ad.setListener(this)
        if (this is RewardedContent) (request as ScreenAdImpl).format = AdFormat.REWARDED
        impression = AdImpression(ad, request.format, request.unitLabel, request.getElapsedTime(), loadMode)
    }

    /**
     * Nothing happens when the value is unchanged; turning it off cancels any pending load timer,
     * and turning it on with no ad starts a load in mode 1.
     */
    fun updateAutoReload(value: Boolean) {
        if (autoReload != value) {
            autoReload = value
            if (!value) {
                loadTimer?.cancel()
                loadTimer = null
            }
            if (value && loadedAd == null) {
                loadInstance(null, 1)
            }
        }
    }

    /**
     * Errors thrown by destroy are logged and not rethrown.
     */
    open fun destroyAd(ad: MediationAd) {
        try {
            ad.destroy()
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR, "CAS.AI",
                getLogTag() + ": On Destroy ad" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
            )
        }
    }

    /**
     * Ignored for any ad but loadedAd, and left alone while a load is running; otherwise the ad is
     * reset, then either reloaded or EXPIRED is posted.
     */
    override fun onAdExpired(ad: MediationAd) {
        if (loadedAd == ad) {
            val name = if (ad.sourceId == 32) ad.networkName else AdUtils.getNetworkName(ad.sourceId)
            Log.println(Log.WARN, "CAS.AI", getLogTag() + " > " + name + ": Ad Expired")
            if (loading) return
            reset(true)
            if (autoReload)
                loadInstance(null, 1)
            else
                postError(AdError.EXPIRED)
        }
    }

    override fun onAdShown(ad: MediationAd) {
        impression?.onShown(ad, this)
    }

    abstract override fun onAdReady(ad: MediationAd)

    abstract fun onImpressionRecorded(impression: AdImpression)

    abstract fun onAdShowFailed(ad: MediationAd, error: AdError)

    /**
     * onAdExpired calls this with true; the other callers shown pass false.
     */
    abstract fun reset(fromExpired: Boolean)
}
