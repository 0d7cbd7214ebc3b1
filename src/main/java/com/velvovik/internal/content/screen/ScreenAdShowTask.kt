/*
 * Runs on the main thread to show a fullscreen ad for action 0, and for any other action runs the
 * content's pending events. A show passes a fixed chain of gates: a load wait, app pause,
 * connectivity, a screen ad already on display, and a last cache lookup while a load is running.
 * The first gate that fails reports a show error and returns. An ad that passes becomes
 * ScreenAd.current, gets a timestamp, and is shown with the content as listener; then action 3 is
 * scheduled unless bit 1 of the impression flags is set.
 */
package com.velvovik.internal.content.screen

import android.os.Looper
import android.util.Log
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.FullscreenAdProvider
import com.velvovik.sdk.base.AdsThreadPool
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import errors.AdError
import utils.runBlocking
import utils.scheduleAction
import utils.sourceNameOf
import utils.sourceOf

/**
 * Shows the screen ad (action 0) or processes its pending events.
 */
internal class ScreenAdShowTask(
    private val content: ScreenAd,
    private val action: Int
) : Runnable {

    override fun run() {
        val content = content
        when (action) {
            0 -> {
                // The method throws here instead of reporting a show error, so a call from the
                // wrong thread fails at once and no gate below runs.
                if (!AdsThreadPool.isMainThread()) {
                    throw IllegalStateException("Must be called on the Main application thread")
                }
                val unit = content.request as ScreenAdImpl
                val mainAdapter = Services.obtainMainAdapter(unit.casId)
                // The show attempt event is sent before any gate, so it is recorded even when the
                // show is refused below; show_mode is A in auto mode and M otherwise.
                val info = mainAdapter?.context?.eventTrackers?.createEvent(7)
                if (info != null) {
                    info.setFormat(unit.format)
                    val showMode = if (content.autoMode) "A" else "M"
                    val json = info.json
                    json.name("show_mode")
                    json.value(showMode)
                    AdsThreadPool.execute(info)
                }

                // A positive wait, such as the time left in the interstitial interval, refuses the
                // show with code 11; the debug log rounds down to whole seconds, so 1500 ms reads
                // as 1.
                val waitTime = content.getLoadTimeout()
                if (waitTime > 0) {
                    if (Services.debugMode) {
                        Log.println(
                            Log.DEBUG,
                            "CAS.AI",
                            "${content.logTag}: Ad will be available in ${waitTime / 1000} seconds"
                        )
                    }
                    content.reportShowError(null, AdError(11, null))
                    return
                }

                val config = if (mainAdapter != null) mainAdapter.getConfig() else null
                // The test != false treats a missing setting as enabled, so only an explicit false
                // turns the pause check off; with no main adapter the check always applies.
                if (Services.isAppPaused()
                    && (config == null || config.getBooleanOrNull("screenad_check_app_pause") != false)
                ) {
                    content.reportShowError(null, AdError(13, null))
                    return
                }

                // Global check internet connection
                if (!unit.networkName.contains("Core")
                    && (config == null || config.getBooleanOrNull("screenad_check_connection") != false)
                    && !Services.network.isConnected()
                ) {
                    // Networks whose name contains Core skip this check, and so does an explicit
                    // false for screenad_check_connection.
                    content.reportShowError(null, AdError.NO_CONNECTION)
                    return
                }

                val currentShown = ScreenAd.current
                val shownAd = currentShown?.loadedAd
                if (currentShown != null && shownAd != null) {
                    // Code 12 is used here only when a different content of another format is on
                    // screen and the config sets screenad_break_impr_samef to true.
                    if (currentShown !== content
                        && (currentShown.request as ScreenAdImpl).format != unit.format
                        && config != null
                        && config.getBooleanOrNull("screenad_break_impr_samef") == true
                    ) {
                        content.reportShowError(null, AdError(12, null))
                        return
                    }

                    // Gives the seconds after which an ad still marked as shown counts as stale;
                    // it comes from the shown ad's network remote config and defaults to 50.
                    val showTimeoutOffset = sourceOf(shownAd.getSourceId())
                        .getRemoteConfig()
                        .getInt(50, "screen_fail_after_sec")
                    val now = System.currentTimeMillis()
                    // A negative value never times out. With 50 and a show stamped at T, a request
                    // at T+30 s is refused, while one at T+60 s falls through.
                    if (showTimeoutOffset < 0 || now < currentShown.timestamp + showTimeoutOffset * 1000) {
                        if (currentShown === content) {
                            Log.println(
                                Log.WARN,
                                "CAS.AI",
                                "${content.logTag}: Ad show requested, but a screen ad is still being displayed"
                            )
                            // A repeat request for the ad already on screen only logs a warning;
                            // no error callback is made.
                            return
                        }
                        content.reportShowError(null, AdError(12, null))
                        return
                    }
                    val cause = "Visible ads skipped after timeout: ${now - currentShown.timestamp}"
                    if (currentShown === content) {
                        Log.println(Log.WARN, "CAS.AI", "${content.logTag}: $cause")
                    } else {
                        // The stale ad of another content is failed so that this show can go on.
                        currentShown.onShowFailed(shownAd, AdError(0, cause))
                    }
                }

                // While a load is still running and nothing is loaded, the format manager's cache
                // is searched; screenad_show_mct caps the wait, default 500 ms, a negative value
                // skips the search and 0 waits with no limit.
                if (content.loadedAd == null && content.loading && config != null) {
                    val adapter = mainAdapter?.formatManagers?.get(unit.format.value)
                    if (adapter != null) {
                        val timeout = config.getInt(500, "screenad_show_mct")
                        if (timeout >= 0) {
                            val timeoutMillis = timeout.toLong()
                            try {
                                // Look up the cached ad on the main thread, waiting at most the timeout
                                val task = FindCachedAdTask(adapter, 0)
                                val handler = AdsThreadPool.mainHandler
                                // On the handler's own looper the task runs inline, because
                                // posting it and blocking would hold the only thread that could
                                // run it.
                                val result = if (handler.looper == Looper.myLooper()) {
                                    task.call()
                                } else {
                                    val future = FutureTask(task)
                                    handler.post(future)
                                    if (timeoutMillis <= 0L) future.get()
                                    else future.get(timeoutMillis, TimeUnit.MILLISECONDS)
                                }
                                val cachedAd = result as FullscreenAdProvider?
                                if (cachedAd != null) {
                                    content.onAdReady(cachedAd)
                                }
                            } catch (e: Throwable) {
                                // A timeout or failure in the lookup is only logged; the no-ad
                                // check below then handles the missing ad.
                                Log.println(
                                    Log.ERROR,
                                    "CAS.AI",
                                    "${content.logTag}: Find ad in global cache" +
                                        com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                                )
                            }
                        }
                    }
                }

                // With no ad after the lookup, connectivity chooses the error: NO_FILL when
                // connected, NO_CONNECTION otherwise.
                val ad = content.loadedAd
                if (ad == null) {
                    content.reportShowError(
                        null,
                        if (Services.network.isConnected()) AdError.NO_FILL else AdError.NO_CONNECTION
                    )
                    return
                }
                // Set before the type and impression checks, so those failures are reported
                // through onShowFailed while this content is current.
                ScreenAd.current = content

                if (ad !is FullscreenAdProvider) {
                    val sdkReference = FullscreenAdProvider::class.qualifiedName
                    val adClass = ad::class
                    content.onShowFailed(
                        ad,
                        AdError(0, "$adClass must implement $sdkReference")
                    )
                    return
                }
                val impression = content.impression
                if (impression == null) {
                    content.onShowFailed(ad, AdError(0, "Invalid state, impression not created"))
                    return
                }

                // The stale-ad timeout above measures from this timestamp on the next show
                // request.
                content.timestamp = System.currentTimeMillis()

                if (Services.debugMode) {
                    val source = if (ad.getSourceId() == 32) ad.getSourceName() else sourceNameOf(ad.getSourceId())
                    Log.println(Log.VERBOSE, "CAS.AI", "${content.logTag} > $source: Try show")
                }
                val activity = Services.contextService.getActivity()
                // Records the class of the foreground activity, or null when contextService has
                // none.
                content.adapterClass = activity?.javaClass
                content.fallbackClass = null
                // A throw from setContentListener or showAd becomes a show failure and skips the
                // scheduled action below.
                try {
                    ad.setContentListener(content)
                    ad.showAd(content)
                } catch (e: Throwable) {
                    content.onShowFailed(ad, AdErrorInfo("Show exception", e))
                    return
                }

                // Unless bit 1 of the impression flags is set, action 3 on this content is
                // scheduled with screenad_break_dfs as the delay, 4000 by default.
                if ((impression.flags and 1) != 1) {
                    val destroyTimeout =
                        impression.context.adConfig.readInt(4000, "screenad_break_dfs")
                    scheduleAction(destroyTimeout, 3, content)
                }
            }
            else -> {
                // Any action other than 0 runs the content's pending events through runBlocking.
                runBlocking(content.pendingEvents)
            }
        }
    }

}
