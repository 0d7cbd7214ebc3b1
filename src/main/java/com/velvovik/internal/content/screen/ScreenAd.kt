/*
 * Tracks the lifecycle of one full-screen ad through a single slot, `current`, that all instances
 * share, so only one screen ad counts as on screen at a time. Loads that arrive while this
 * instance is displayed are held in `pendingAd`, and the next `loadInstance` replays them. A show
 * failure or a dismissal first clears `current` and then calls `reset(false)`. That reset cancels
 * the shared `pendingTask`, releases `loadedAd` on the main thread and may queue a deferred show,
 * after which the ad reloads if `autoReload` is set. `prepareShow` records the activity and posts
 * the show task, and a show failure also sends an analytics event carrying the error code and the
 * show mode.
 */
package com.velvovik.internal.content.screen

import android.app.Activity
import android.content.Context
import android.util.Log
import errors.AdError
import ads.AdType
import app.dispatch.AdListener
import app.dispatch.MessageTask
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.AdTask
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdTimer
import com.velvovik.sdk.base.AdsThreadPool
import com.ironsource.adapters.ironsource.IronSourceLogger
import events.ListenerNode
import holder.ListenerHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicLong
import utils.AdUtils

/**
 * The request passed to the superclass is always a `ScreenAdImpl`, and several methods below cast
 * `request` back to that type.
 */
abstract class ScreenAd(casId: String, format: AdFormat) : AbstractAdContent(
    null, ScreenAdImpl(format, casId)
) {

    final override fun onAdLoaded(request: AdRequest, ad: MediationAd) {
        // While this instance is on screen, a fresh load goes to `pendingAd` instead of `super`,
        // so it does not replace the content being shown.
        if (current == this) {
            pendingAd = ad
            if (Services.debugMode) {
                val name = if (ad.networkId == 32) ad.networkName else AdUtils.networkNameOf(ad.networkId)
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag > $name: Saved as pending content during impression")
            }
        } else {
            super.onAdLoaded(request, ad)
        }
    }

    /**
     * Holds at most one ad, so a second load during the same impression overwrites the first.
     */
    var pendingAd: MediationAd? = null

    var timestamp = 0L

    /**
     * Set by `prepareShow`; `reportShowError` sends it as show_mode "A" when true and "M" when
     * false.
     */
    var autoMode = false

    /**
     * After a non-forced `reset` with nothing on screen, a non-null head here queues a
     * `ScreenAdShowTask` with mode 1.
     */
    val pendingEvents = AdListener(29)

    var adapterClass: Class<*>? = null

    var fallbackClass: Class<*>? = null

    var displayed = false

    final override fun onAdLoaded2(ad: MediationAd) {
        // Acts only for the instance on screen. It stops if the impression's `checkAndSetFlag(16)`
        // returns true, and otherwise posts the message 100 ms later.
        if (this != current) return
        val it = impression
        if (it != null && it.checkAndSetFlag(16)) return
        AdsThreadPool.postDelayed(100, MessageTask(20, this, ad))
    }

    final override fun onAdReady(ad: MediationAd) {
        syncState()
        val queue = eventQueue ?: return
        // Listeners are walked only for interstitial or rewarded subclasses; any other subclass
        // returns after `syncState`.
        if ((if (this is InterstitialContent) AdType.Interstitial else if (this is RewardedContent) AdType.Rewarded else null) == null) {
            return
        }
        // Notify each queued listener; a failing listener is logged and skipped
        var node = queue.head as ListenerNode?
        while (node != null) {
            // The successor is read before the call, so the walk can still advance from inside the
            // catch block.
            val next = node.next as ListenerNode?
            try {
                IronSourceLogger.castListener(node.value)
                throw NullPointerException()
            } catch (e: Throwable) {
                Log.e("CAS", "From event", e)
                node = next
            }
        }
    }

    /**
     * When this is null, `onAdReady` and `onAdFailed` return without touching any listener.
     */
    var eventQueue: AdListener? = null
    /** Set while this ad waits in Services.returnToAppAds to show itself when the app comes back. */
    var autoShow = false

    /**
     * Same walk as `onAdReady`, but it also returns early when the queue has no head.
     */
    override fun onAdFailed(error: AdError) {
        syncState()
        val queue = eventQueue
        if (queue != null) {
            val head = queue.head as ListenerNode?
            if (head != null) {
                if ((if (this is InterstitialContent) AdType.Interstitial else if (this is RewardedContent) AdType.Rewarded else null) == null) {
                    return
                }
                var node: ListenerNode? = head
                while (node != null) {
                    val next = node.next as ListenerNode?
                    try {
                        IronSourceLogger.castListener(node.value)
                        throw NullPointerException()
                    } catch (e: Throwable) {
                        Log.e("CAS", "From event", e)
                        node = next
                    }
                }
            }
        }
    }

    final override fun onImpressionStart(ad: MediationAd) {
        if (impression != null) {
            syncState()
        }
        dispatchState()
    }

    final override fun onImpressionRecorded(impression: AdImpression) {
        dispatchState()
    }

    final override fun onAdFinishedShow(ad: MediationAd) {
        // The shared `pendingTask` is cancelled before the impression sees the shown ad, and state
        // is synced only when `onShown` returns true.
        if (this != current) return
        val it = impression ?: return
        pendingTask?.cancel()
        pendingTask = null
        if (it.onShown(ad, this)) {
            syncState()
            dispatchState()
        }
    }

    final override fun onAdShowFailed(ad: MediationAd, error: AdError) {
        if (this != current) return
        // `current` is cleared before `reset(false)` so that `reset` sees no ad on screen and can
        // queue the deferred show for `pendingEvents`.
        current = null
        reset(false)
        reportShowError(ad, error)
        if (autoReload) {
            loadInstance(null, 1)
        }
    }

    fun reportShowError(ad: MediationAd?, error: AdError) {
        // The network name is the literal "null" when no ad is given.
        val name = if (ad == null) "null" else if (ad.networkId == 32) ad.networkName else AdUtils.networkNameOf(ad.networkId)
        Log.println(Log.ERROR, "CAS.AI", "$logTag > $name: Show Failed: $error")
        // An exception from the state calls is logged and swallowed, so the analytics event below
        // is still sent.
        try {
            syncState()
            dispatchState()
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", logTag + ": On Ad Failed To Show" + IronSourceLogger.formatError(": ", e))
        }
        val assets = request as ScreenAdImpl

        // An event is built only when an adapter is found for this id, its container has a factory
        // and that factory returns an event for code 8.
        Services.findAdapter(assets.casId)?.container
            ?.let { it.factory as ServiceFactory? }
            ?.createEvent(8)?.let {
                it.setFormat(assets.format)
                val params = it.params
                params.key("error_code")
                params.intValue(error.code)
                params.key("show_mode")
                params.stringValue(if (autoMode) "A" else "M")
                if (ad != null) {
                    it.addNetworkInfo(ad, null)
                }
                AdsThreadPool.execute(it)
            }
    }

    override fun reset(force: Boolean) {
        pendingTask?.cancel()
        pendingTask = null

        // `pendingTask` lives in the companion, so cancelling it here also cancels a timer that
        // any other screen ad scheduled.
        currentAd = null
        // loadedAd is cleared before the release task is posted, so the same ad is never released
        // twice.
        loadedAd?.let {
            loadedAd = null
            AdsThreadPool.mainThread.runDelayed(0, AdTask(this, it, 1))
        }

        // A forced reset stops here and never queues a deferred show.
        if (force) return

        if (current == null && pendingEvents.head != null) {
            AdsThreadPool.execute(ScreenAdShowTask(this, 1))
        }
    }

    fun syncState() {
        // Only verifies the request type
        val assets = request as ScreenAdImpl
    }

    fun dispatchState() {
        val assets = request as ScreenAdImpl
    }

    fun prepareShow(auto: Boolean, activity: Activity?) {
        // The activity is held weakly so the holder does not keep it alive; a null activity leaves
        // the earlier reference in place.
        if (activity != null) {
            (Services.contextService.holder as ListenerHolder).activityRef = WeakReference(activity)
        }
        autoMode = auto
        AdsThreadPool.mainThread.runDelayed(0, ScreenAdShowTask(this, 0))
    }

    fun canPreload(): Boolean {
        // The `== false` test rejects both a null and an expired `loadedAd`, and
        // `getLoadTimeout()` must be below 1.
        return current != this && loadedAd?.isExpired == false && getLoadTimeout() < 1
    }

    override fun onAdDismissed(ad: MediationAd) {
        // Records a time 10 seconds in the future: a dismissal at 50000 ms stores 60000.
        Services.showTracker.adShownTime = System.currentTimeMillis() + 10000L
        current = null
        if (Services.debugMode) {
            val name = if (ad.networkId == 32) ad.networkName else AdUtils.networkNameOf(ad.networkId)
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > $name: Closed")
        }
        reset(false)
        try {
            if (impression != null) {
                syncState()
            }
            dispatchState()
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", logTag + ": On Ad Dismissed" + IronSourceLogger.formatError(": ", e))
        }
        val assets = request as ScreenAdImpl

        if (autoReload) {
            loadInstance(null, 1)
        }
    }

    final override fun loadInstance(context: Context?, auto: Int) {
        // Load requests are handled in this order: refuse while displayed, reuse an unexpired
        // `loadedAd`, restore `pendingAd`, and only then load anew.
        if (current == this) {
            Log.println(
                Log.WARN, "CAS.AI",
                logTag + ": Ad load requested, but a screen ad is still being displayed. Please wait for the screen ad to be dismissed before loading a new one."
            )
            postError(AdError(12, "Ad load requested, but a screen ad is still being displayed"))
            return
        }

        val ready = loadedAd
        if (ready != null && !ready.isExpired) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Ad load requested, but an ad is already ready to be shown.")
            }
            return onAdReady(ready)
        }

        pendingAd?.let {
            pendingAd = null
            if (Services.debugMode) {
                val name = if (it.networkId == 32) it.networkName else AdUtils.networkNameOf(it.networkId)
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag > $name: Restore as pending content")
            }

            // `current` is not this instance at this point, so `onAdLoaded` hands the ad to
            // `super` rather than stashing it again.
            return onAdLoaded(request, it)
        }

        super.loadInstance(context, auto)
    }

    companion object {
        val nextId = AtomicLong(0)

        /**
         * Shared by every `ScreenAd`; each show failure or dismissal sets it back to null.
         */
        var current: ScreenAd? = null

        var pendingTask: AdTimer? = null
    }
}
