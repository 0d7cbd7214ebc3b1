/*
 * Drives a CASBannerView with a banner ad chosen by mediation. The constructor reads the size from
 * XML attributes into the BannerRequest and shows a placeholder text view in edit mode. loadAd
 * first settles the previously kept ad, then defers to the base load. onAdReady builds the ad's
 * view and swaps it into the banner view. It also marks the impression shown and starts the
 * refresh timer and auto-load only when the banner is actually visible. Render failures and show
 * failures reset the banner and may start another load.
 */
package com.velvovik.internal.content.banner

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import adconfig.AdsSettings
import errors.AdError
import ads.AdSize
import utils.AdUtils
import app.dispatch.AdListener
import com.midatia.songs.player.Player
import com.velvovik.adapters.ironsource.IronSourceAd
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.AdTask
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.BannerAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.SingleAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.android.AdViewAttrs
import com.velvovik.sdk.base.AdsThreadPool
import com.cleversolutions.ads.android.CASBannerView
import kotlin.math.max
import kotlin.math.min
import mathutils.MathUtils

/**
 * The request starts with an empty unit label; loadAd fills it from AdsSettings.fallback when one
 * exists.
 */
class BannerAdContent(context: Context, view: CASBannerView, attrs: AttributeSet?) :
    AbstractAdContent(context, BannerRequest(AdFormat.BANNER, "")) {

    /**
     * onAdViewLoaded casts this to AdListener and its owner to Player to show the player's banner
     * view; any failure there is logged.
     */
    @JvmField
    var holder: AdListener? = null

    /**
     * Nullable although the constructor takes a non-null view; onAdReady destroys the ad and
     * resets when it is null.
     */
    @JvmField
    val bannerView: CASBannerView? = view

    /**
     * Its elapsedSeconds is set back to 0 when an ad is ready or kept after a failure; destroyAd
     * cancels it.
     */
    @JvmField
    val refreshTimer = RefreshTimer(this)

    /**
     * Priority from the last initialized main adapter's config, or -1.
     */
    @JvmField
    var lastPriority = -1

    /**
     * Updated only when lastPriority is above -1, so it keeps the last non-negative priority seen.
     */
    @Volatile
    @JvmField
    var cachedPriority = -1

    init {
        val bannerSize = AdSize.BANNER
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, AdViewAttrs.styleable, 0, 0)
            // Attribute 0 of AdViewAttrs.styleable; 0 keeps the request's default size and skips
            // initRequest.
            val sizeType = array.getInt(0, 0)
            array.recycle()
            if (sizeType != 0) {
                val adSize = when (sizeType) {
                    // Example: a 800x1280 dp screen gives LEADERBOARD, while a 360x640 dp phone
                    // keeps BANNER, because the height must exceed 720 dp and the width must reach
                    // 728 dp.
                    1 -> {
                        val displayMetrics = context.resources.displayMetrics
                        if (MathUtils.round(displayMetrics.heightPixels / displayMetrics.density) > 720f &&
                            MathUtils.round(displayMetrics.widthPixels / displayMetrics.density) >= 728f
                        ) AdSize.LEADERBOARD else bannerSize
                    }
                    // The width is the full screen width in dp, and the height comes from
                    // AdUtils.getAdaptiveHeight or, if that throws, from the estimate below.
                    3 -> {
                        val appContext = context.applicationContext ?: context
                        // The application context is normally not an Activity, so the system
                        // window service is the usual path.
                        val windowManager = if (appContext is Activity) {
                            appContext.windowManager
                        } else {
                            appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        }
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(metrics)
                        val width = MathUtils.round(metrics.widthPixels / metrics.density)
                        val height = try {
                            AdUtils.getAdaptiveHeight(appContext, width)
                        } catch (e: Throwable) {
                            // Estimate the adaptive height from the screen size
                            val displayMetrics = appContext.resources.displayMetrics
                            val widthDp = width.toFloat()
                            val widthPx = displayMetrics.density * widthDp
                            val screenWidth = displayMetrics.widthPixels
                            // Uses the screen height when the requested width fits the screen
                            // width; otherwise it takes whichever side, longer or shorter, the
                            // width is nearer to.
                            val screenHeight = if (widthPx < screenWidth) {
                                displayMetrics.heightPixels
                            } else {
                                val minSide = min(screenWidth, displayMetrics.heightPixels)
                                val maxSide = max(displayMetrics.widthPixels, displayMetrics.heightPixels)
                                if (widthPx - minSide < (maxSide - minSide) / 2) maxSide else minSide
                            }
                            // Example: width 360 dp on a 640 dp tall screen gives 15% as 96,
                            // capped to 90; the last branch gives about 56, which stays within 50
                            // and 90.
                            val maxHeight = min(90, MathUtils.round(screenHeight / displayMetrics.density * 0.15f))
                            max(
                                min(
                                    when {
                                        width > 655 -> MathUtils.round(widthDp / 728 * 90)
                                        width > 632 -> 81
                                        width > 526 -> MathUtils.round(widthDp / 468f * 60f)
                                        width > 432 -> 68
                                        else -> MathUtils.round(widthDp / 320 * 50)
                                    }, maxHeight
                                ), 50
                            )
                        }
                        AdSize(width, height, 2)
                    }
                    // Value 2 and any unknown value fall through to BANNER.
                    4 -> AdSize.LEADERBOARD
                    5 -> AdSize.MEDIUM_RECTANGLE
                    else -> bannerSize
                }
                (request as BannerRequest).initRequest(adSize)
            }
        }

        // Example: a 320x50 size at density 2 gives a 640x100 px placeholder; adaptive sizes are
        // first replaced by BANNER.
        if (view.isInEditMode) {
            val request = request as BannerRequest
            val tv = TextView(context)
            tv.setBackgroundColor(Color.rgb(0, 196, 147))
            tv.setTextColor(Color.BLACK)
            tv.text = "CAS Banner View"
            tv.gravity = Gravity.CENTER
            if (request.adSize.isAdaptive) {
                request.initRequest(bannerSize)
            }
            val adSize = request.adSize
            val metrics = context.resources.displayMetrics
            val scale = metrics.density
            val params = Point(
                (adSize.width.toFloat() * scale + 0.5f).toInt(),
                (adSize.height.toFloat() * scale + 0.5f).toInt()
            )
            view.addView(tv, params.x, params.y)
        }
    }

    /**
     * Stops refresh and removes the rendered views before the base destroy.
     */
    override fun destroyAd(ad: MediationAd) {
        refreshTimer.cancel()
        try {
            bannerView?.removeAllViews()
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR, "CAS.AI",
                getLogTag() + ": Remove all child views" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
            )
        }
        super.destroyAd(ad)
    }

    override fun onImpressionRecorded(impression: AdImpression) {
    }

    /**
     * After resetting, a new load starts only if checkAutoLoad's conditions hold.
     */
    override fun onAdShowFailed(ad: MediationAd, error: AdError) {
        if (Services.debugMode) {
            val name = if (ad.sourceId == 32) ad.networkName else AdUtils.getNetworkName(ad.sourceId)
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + " > " + name + ": " + "Failed: $error")
        }
        reset(false)
        checkAutoLoad()
    }

    /**
     * Error code 1 drops the kept ad; if an ad is still held, the refresh count restarts and the
     * view is made visible again, so the old banner stays.
     */
    override fun onAdFailed(error: AdError) {
        if (error.code == 1) {
            reset(false)
        }
        if (loadedAd != null) {
            refreshTimer.elapsedSeconds = 0
            onAdViewLoaded()
        }
    }

    override fun reset(fromExpired: Boolean) {
        // Expiry leaves the banner in place; onAdExpired then reloads or posts EXPIRED while the
        // old ad stays shown.
        if (fromExpired) return

        // loadedAd is cleared before the zero-delay AdTask with code 1 takes the old ad, so later
        // callbacks see no ad.
        currentAd = null
        loadedAd?.let { loadedAd ->
            this.loadedAd = null
            AdsThreadPool.timer.schedule(0, AdTask(this, loadedAd, 1))
        }
    }

    fun onAdViewLoaded() {
        try {
            val holder = holder
            if (holder != null && bannerView != null) {
                ((holder as AdListener).owner as Player).bannerView.visibility = View.VISIBLE
            }
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR, "CAS.AI",
                getLogTag() + ": On Ad View Loaded" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
            )
        }
    }

    fun checkAutoLoad() {
        // A load needs auto-reload on, no load running, nothing ready, no kept ad, and either a
        // unit label or a fallback.
        if (autoReload && !loading && !ready && loadedAd == null &&
            (request.unitLabel.isNotEmpty() || AdsSettings.fallback != null)
        ) {
            loadInstance(null, 1)
        }
    }

    override fun getLogTag(): String {
        // Appends the request's size, so log lines of banners with different sizes can be told
        // apart.
        return super.getLogTag() + (request as BannerRequest).adSize
    }

    override fun selectAdapter(mainAdapter: MainAdAdapter) {
        super.selectAdapter(mainAdapter)

        // Priority is read only from an initialized adapter.
        if (!mainAdapter.isInitialized) return

        lastPriority = (mainAdapter.settings.config as MainAdConfig).priority
        if (lastPriority > -1) cachedPriority = lastPriority
    }

    override fun onAdReady(ad: MediationAd) {
        val bannerView = bannerView
        if (bannerView == null) {
            try {
                ad.destroy()
            } catch (e: Throwable) {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    getLogTag() + ": On Destroy" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                )
            }
            reset(false)
            return
        }
        // Restarts the refresh count for the new ad.
        refreshTimer.elapsedSeconds = 0
        try {
            val bannerAd = ad as BannerAd
            ad.setListener(this)
            val view = bannerAd.createView(request as BannerRequest, this)
            AdUtils.prepareView(view)
            try {
                // A removal failure is only logged, and the new view is still added.
                bannerView.removeAllViews()
            } catch (e: Throwable) {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    getLogTag() + ": Remove all child" + ": " + Log.getStackTraceString(e)
                )
            }
            bannerView.addView(view)
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
            onAdViewLoaded()

            // Both calls are skipped when no impression exists.
            impression?.checkAndSetFlag(32)
            impression?.onShown(ad, this)

            // Refresh and auto-load start only when the view is attached, it and its window are
            // visible, and its parent, if any is a ViewGroup, is shown; otherwise the ad displays
            // with no refresh scheduled.
            if (bannerView.parent != null && bannerView.visibility == View.VISIBLE &&
                bannerView.windowVisibility == View.VISIBLE
            ) {
                val parent = bannerView.parent as? ViewGroup
                if (parent == null || parent.isShown) {
                    // Start refresh only when the banner is visible on screen
                    refreshTimer.scheduleRefresh(this)
                    checkAutoLoad()
                }
            }

            if (Services.debugMode) {
                if (Services.debugMode) {
                    val logTag = getLogTag()
                    val log = StringBuilder("\n")
                    // The dump starts at level 1, so appendViewTree prints at most four levels.
                    appendViewTree(log, bannerView, "", true, 1)
                    Log.println(Log.VERBOSE, "CAS.AI", logTag + ": " + log.toString())
                }
            }
        } catch (e: Throwable) {
            Log.println(
                Log.ERROR, "CAS.AI",
                getLogTag() + ": Render banner ad failed" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
            )
            AdsThreadPool.sendEvent(
                AdEvent(
                    16,
                    (request as BannerRequest).unitLabel,
                    AdErrorInfo("Render banner ad failed", e),
                    ad.sourceId,
                    request.format,
                    32
                )
            )
            // Any failure in rendering resets the banner and starts a load in mode 3.
            reset(false)
            loadInstance(null, 3)
        }
    }

    override fun loadAd(format: AdFormat) {
        // While a load is running or an ad is ready, the call only logs in debug mode.
        if (!loading && !ready) {
            val currentAd = loadedAd
            if (currentAd != null) {
                // IronSourceAd completes its pending impression and loading continues; errors here
                // are only logged.
                if (currentAd is IronSourceAd) {
                    try {
                        currentAd.impressionPending = false
                        currentAd.completeImpression()
                        currentAd.logEvent(1, "Impression done")
                    } catch (e: Throwable) {
                        val name = if (currentAd.sourceId == 32) currentAd.networkName
                        else AdUtils.getNetworkName(currentAd.sourceId)
                        Log.println(
                            Log.WARN, "CAS.AI",
                            getLogTag() + " > " + name + ": Impression complete" +
                                    com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                        )
                    }
                } else if (currentAd is SingleAd) {
                    if (Services.debugMode) {
                        val name = if (currentAd.sourceId == 32) currentAd.networkName
                        else AdUtils.getNetworkName(currentAd.sourceId)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            getLogTag() + " > " + name + ": Single Ad destroy before load new ad"
                        )
                    }
                    // A SingleAd schedules a task and returns, so no new load starts in this call.
                    AdsThreadPool.timer.schedule(0, androidx.activity.d_2(this, 27))
                    return
                }
            }
            val request = request as BannerRequest
            if (request.unitLabel.isEmpty()) {
                val fallback = AdsSettings.fallback
                if (fallback != null) {
                    // The fallback value is cast to String.
                    request.unitLabel = fallback.value as String
                }
            }
            super.loadAd(request.format)
            return
        }
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Loading Ad in progress, please wait for the load response")
        }
    }

    companion object {
        /**
         * Writes one tree line per view: indent, branch mark, class name, layout width and height,
         * then the id and tag if present. Children are visited only while level is below 4. A
         * width or height of -1 appears both for missing layout params and for MATCH_PARENT.
         */
        @JvmStatic
        fun appendViewTree(
            log: StringBuilder,
            view: View,
            indent: String,
            isLast: Boolean,
            level: Int
        ) {
            if (level > 4) return

            val branch = if (isLast) "└── " else "├── "

            val params = view.layoutParams
            val width = params?.width ?: -1
            val height = params?.height ?: -1

            val tagStr = view.tag?.toString()?.let { " tag=$it" } ?: ""

            var idStr = ""
            if (view.id != -1) {
                // When the id has no resource entry name, the numeric id is printed instead.
                idStr = try {
                    " id=" + view.resources.getResourceEntryName(view.id)
                } catch (e: Exception) {
                    " id=" + view.id
                }
            }

            val viewClassName = view::class.java.simpleName

            log.append(indent)
            log.append(branch)
            log.append("$viewClassName (w=$width, h=$height)$idStr$tagStr\n")

            if (view is ViewGroup && level < 4) {
                // Children of a non-last view get a vertical bar, so the lines of its later
                // siblings stay connected.
                val currentIndent = indent + if (isLast) "    " else "│   "
                var i = 0
                val cnt = view.childCount
                while (i < cnt) {
                    appendViewTree(
                        log, view.getChildAt(i), currentIndent,
                        i == view.childCount - 1, level + 1
                    )
                    i++
                }
            }
        }
    }

    @JvmField var isPaused = false
    @JvmField var isDestroyed = false
    /** Seconds between banner refreshes; negative takes the global interval. */
    @JvmField var refreshInterval = -1
    /**
     * Same object as bannerView.
     */
    val contentView: CASBannerView? get() = bannerView

    /**
     * Forwards to loadInstance with the given context and mode.
     */
    fun requestAd(context: Context?, mode: Int) = loadInstance(context, mode)
}
