/*
 * Counts the seconds a banner spends on screen and asks for a new ad once its refresh interval is
 * reached. scheduleRefresh checks the renderer's state and interval, sets running and schedules
 * this timer on AdsThreadPool with a delay of 1000 ms. Each run adds one second only while the
 * banner view is visible with more than half its width and height on screen. When the count
 * reaches the interval, run clears running, resets the count and calls requestAd. cancel clears
 * running, removes this timer's callbacks from the handler and drops the handler.
 */
package com.velvovik.internal.content.banner

import android.graphics.Rect
import android.os.Handler
import android.util.Log
import android.view.View
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdTimer
import com.velvovik.sdk.base.AdsThreadPool
import adconfig.AdsSettings
import holder.ListenerHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class RefreshTimer(renderer: BannerAdContent) : AdTimer {

    @JvmField
    var handler: Handler? = null
    /**
     * The flag is switched with getAndSet, so only one caller can start the timer.
     */
    val running = AtomicBoolean(false)
    val rendererHolder = ListenerHolder(WeakReference(renderer), 25)
    /**
     * The count is not reset on cancel, so a paused timer picks up from the same second when it is
     * scheduled again.
     */
    @Volatile
    var elapsedSeconds = 0

    override fun isRunning(): Boolean = running.get()

    fun scheduleRefresh(renderer: BannerAdContent) {
        if (renderer.loadedAd == null || renderer.isPaused || renderer.isDestroyed) return

        // A negative interval on the renderer means the global AdsSettings interval is used.
        var delay = renderer.refreshInterval
        if (delay < 0) delay = AdsSettings.refreshInterval
        // An interval under 1 second turns refresh off. An interval of 30 with 31 seconds already
        // counted also returns without starting.
        if (delay < 1 || delay < elapsedSeconds) return

        if (running.getAndSet(true)) return

        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "${renderer.logTag}: Refresh ad resumed from $elapsedSeconds sec")
        }
        AdsThreadPool.schedule(1000, this)
    }

    override fun run() {
        if (!running.get()) return

        // The renderer is reached through a WeakReference kept in the ListenerHolder.
        val reference = rendererHolder.value as WeakReference<*>?
        val renderer = reference?.get() as BannerAdContent?
        val bannerView = renderer?.contentView

        // The timer stops itself once the renderer or its view is gone or the renderer is
        // destroyed.
        if (renderer == null || bannerView == null || renderer.isDestroyed) {
            running.set(false)
            return
        }
        // While the view is hidden no second is counted, but running stays true.
        if (bannerView.visibility != View.VISIBLE) return

        val rect = Rect()
        // More than half must be visible: a 320 px wide view needs a visible rect wider than 160
        // px.
        if (!bannerView.getLocalVisibleRect(rect)
            || rect.width() <= bannerView.width / 2
            || rect.height() <= bannerView.height / 2) {
            return
        }
        elapsedSeconds += 1
        var delay = renderer.refreshInterval
        if (delay < 0) delay = AdsSettings.refreshInterval
        // With an interval of 30, a count of 29 returns here and a count of 30 goes on to refresh.
        if (delay < 1 || delay > elapsedSeconds) return

        // running is cleared before requestAd, so a later scheduleRefresh can start the timer
        // again.
        running.set(false)
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "${renderer.logTag}: Refresh ad after $elapsedSeconds sec")
        }
        elapsedSeconds = 0
        renderer.requestAd(null, 2)
    }

    override fun cancel() {
        // Logging and callback removal happen only if the timer was running.
        if (running.getAndSet(false)) {
            val reference = rendererHolder.value as WeakReference<*>?
            val renderer = reference?.get() as BannerAdContent?
            if (renderer != null && Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${renderer.logTag}: Refresh ad paused after $elapsedSeconds sec")
            }
            handler?.removeCallbacks(this)
            handler = null
        }
    }

    override fun setHandler(handler: Handler?) {
        this.handler = handler
    }
}
