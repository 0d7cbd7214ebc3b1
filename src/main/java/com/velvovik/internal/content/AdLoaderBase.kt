/*
 * Drives one ad request through loading: it checks the CAS ID, sets up the service context once,
 * records which formats and banner sizes are in use, picks a core unit and adapter, and hands
 * itself to a per-format load queue on the main adapter. As the mediation listener it then
 * receives results. A bid result spawns a child content request for the winning network. A final
 * ad waits out the load timeout before onAdReady. A failure either drops the unit and retries,
 * reports an event, or reaches onAdFailed on the handler. The loading and ready flags stop loads
 * from overlapping, and loadTimer holds the single pending timer, which is canceled before a new
 * one is set.
 */
package com.velvovik.internal.content

import android.content.Context
import android.util.Log
import com.velvovik.internal.bidding.BiddingUnit
import com.velvovik.internal.main.CoreMediation
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.mediation.InvalidAdapter
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.MediationAdListener
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdRequest
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdTimer
import com.velvovik.sdk.base.AdsThreadPool
import java.lang.ref.WeakReference
import java.util.ArrayList
import loading.AdLoadQueue
import errors.AdError
import ads.AdSize
import adconfig.AdsSettings
import utils.AdUtils

abstract class AdLoaderBase(
    var context: Context?,
    val request: AdRequest
) : MediationAdListener {

    /**
     * Set by onContentCreated so that a later failure, other than code 8, can destroy the content
     * and clear it.
     */
    var currentAd: LoadedAd? = null
    var loadTimer: AdTimer? = null
    /**
     * Starts true so the first loadAd initializes the context and records usage; selectAdapter
     * later sets it from whether the main adapter is initialized.
     */
    var needsInit = true
    /**
     * Stored by loadInstance, forced to 3 before a fallback retry, and written into the failure
     * event.
     */
    var loadMode = 0
    /**
     * Grows by one on each scheduleReload and multiplies its delay; codes 1 and 7 reset it to
     * zero.
     */
    var reloadCount = 0
    var loading = false
    var ready = false
    /**
     * True only for ad view formats, and only when AdsSettings.loadingMode is not 5.
     */
    var autoReload = request.format.isAdView() && AdsSettings.loadingMode != 5

    override fun getLogTag(): String {
        return request.format.label
    }

    open fun loadAd(format: AdFormat) {
        // A call during a running load or while a loaded ad waits for its ready timer is dropped,
        // with no callback at all.
        if (loading || ready) {
            if (Services.debugMode) {
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    getLogTag() + ": Loading Ad in progress, please wait for the load response"
                )
            }
            return
        }
        val r = request
        // An empty CAS ID fails through onLoadError with code 10 before any state changes, so
        // loading stays false.
        if (r.casId.length == 0) {
            onLoadError(
                r, AdError(
                    10,
                    "The CAS ID cannot be empty. You can use `BuildConfig.APPLICATION_ID` to set CAS ID for your application or `CAS.TEST_ID` to test integration."
                )
            )
            return
        }
        // Any pending auto-load or ready timer is dropped so it cannot fire into the new load.
        loadTimer?.cancel()
        loadTimer = null
        loading = true
        r.format = format
        // On the first load the stored context initializes Services and is then released. Without
        // one, the load fails unless an application context is already known.
        if (needsInit) {
            context?.let {
                Services.initContext(it)
                context = null
            } ?: run {
                if (Services.contextService.application == null) {
                    onLoadError(r, AdError(0, "Application context not found"))
                    return
                }
            }
        }
        val main = Services.obtainMainAdapter(r.casId)
        // Usage is recorded and an adapter chosen on the first load, or again after a failure has
        // cleared the request's unit.
        if (needsInit || r.unit == null) {
            // Non-view formats, and view requests that give no size, record their format flag;
            // sized views record size and orientation instead.
            if (!format.isAdView() || r !is AdSizeProvider) {
                saveUsedApp(r.casId, format.flag)
            } else {
                saveUsedBanner(r.casId, r.getSize(), r.getOrientation())
            }
            selectAdapter(main)
        }
        // Every ad view format shares queue slot 0, while other formats use their own index; a
        // missing queue is created with argument 10 and stored for reuse.
        val index = if (r.format.isAdView()) 0 else r.format.index
        val loader = main.loadQueues[index]
            ?: AdLoadQueue(10).also {
                main.loadQueues[index] = it
            }
        loader.enqueue(this, main)
    }

    override fun onAdLoaded(request: MediationAdRequest, ad: MediationAd) {
        loadTimer?.cancel()
        // A bid result is not shown yet: it starts a second request that loads the winning
        // network's content, with this loader as its listener.
        if (ad is BidAd) {
            if (Services.debugMode) {
                val id = if (ad.getSourceId() != 32) AdUtils.getNetworkName(ad.getSourceId()) else ad.getSourceName()
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} > $id: Loaded bid, init load ad content")
            }
            val ir = request as AdRequest
            ir.inheritFrom(this.request)
            // A bidding unit supplies its own request as the parent; otherwise the incoming
            // request, after inheriting this loader's settings, is the parent.
            val r = if (ad is BiddingUnit) ad.request.createChild() else ir.createChild()
            // Prepare the content request for the bid's network
            if (ad.getSourceId() == 33) {
                r.unit = CoreMediation.mainUnit
                r.adapter = Services.findAdapter(r.casId)
            } else {
                val a = r.adapter
                // The child keeps its adapter only when that adapter's config names the bid's
                // network; otherwise the unit is cleared and that network's adapter is resolved.
                if (a == null || a.config?.networkId != ad.getSourceId()) {
                    r.unit = null
                    r.adapter = AdUtils.getNetworkInfo(ad.getSourceId()).resolveAdapter(true)
                }
            }
            r.adUnitId = ad.getAdUnitId()
            r.networkLabel = ad.getNetworkLabel()
            r.extras = (ad.getExtras() as? AbstractExtras)?.map
            r.setListener(this)
            try {
                ad.onWon(r, 0.0, 33)
            } catch (e: Throwable) {
                // A throw from onWon goes through the normal failure path. For example, with bid
                // extras set on the child, it takes callback id 8.
                onLoadError(r, AdErrorInfo("Load ad content", e))
            }
            return
        }

        // Ad ready state
        currentAd = null
        // With ready set, loadAd ignores calls until the timer fires and clears it just before
        // onAdReady. A timeout of 0 still delivers through the pool, not inline.
        ready = true
        loading = false
        setError(null)
        val interval = getLoadTimeout()
        if (interval > 0) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Wait of loaded callback after $interval ms")
            }
        }
        // The timer holds only a weak reference, so if the loader has been collected the callback
        // does nothing.
        val ref = WeakReference(this)
        loadTimer = AdsThreadPool.postDelayed(interval) {
            ref.get()?.also {
                it.loadTimer = null
                it.ready = false
                it.onAdReady(ad)
            }
        }
    }

    final override fun onContentCreated(request: MediationAdRequest, content: LoadedAd?) {
        currentAd = content
    }

    /**
     * For example, a timeout of 180000 ms leaves 120000: view formats schedule a load in 120000
     * ms, while others fail with code 11 and log "2 minutes" after integer division. Timeouts of
     * 60000 ms or less load now.
     */
    open fun loadInstance(context: Context?, mode: Int) {
        val loadingTimeout = getLoadTimeout()
        // Loading waits until less than a minute of the delay is left
        val timeLeft = loadingTimeout - 60000
        loadMode = mode
        if (timeLeft > 0) {
            if (autoReload) {
                scheduleAutoLoad(timeLeft)
            } else {
                if (Services.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        getLogTag() + ": Load ad will be available in " + timeLeft / 60000 + " minutes"
                    )
                }
                postError(AdError(11, null))
            }
            return
        }
        // The context is stored only while initialization is still pending.
        if (context != null && needsInit) this.context = context
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Load ad instance [Mode $mode]")
        }
        AdsThreadPool.execute { loadAd(request.format) }
    }

    /**
     * Skipped while an ad is ready. Otherwise it replaces any pending timer, and when the timer
     * fires, loadAd runs on the pool, where the loading guard still applies.
     */
    fun scheduleAutoLoad(delay: Int) {
        if (ready) {
            return
        }
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Wait of automatic load ad after $delay ms")
        }
        loadTimer?.cancel()

        val ref = WeakReference(this)
        loadTimer = AdsThreadPool.scheduleDelayed(delay) {
            ref.get()?.also {
                it.loadTimer = null
                AdsThreadPool.execute { it.loadAd(it.request.format) }
            }
        }
    }

    /**
     * Stores the error on the request; a successful load passes null to clear it.
     */
    open fun setError(error: AdError?) {
        request.setLoadError(error)
    }

    open fun getLoadTimeout(): Int {
        return Services.getLoadDelay()
    }

    /**
     * reloadCount is checked before the increment, so at most 51 reloads are scheduled. The delay
     * is reload_delay_sec from the config, or 6 without one, in milliseconds, times the count. For
     * example, 10 seconds on the third retry gives 30000 ms.
     */
    fun scheduleReload() {
        if (reloadCount > 50 || ready) return
        reloadCount++
        val main = Services.findAdapter(request.casId)
        var delay = 6 * 1000
        if (main != null) {
            val config = main.config
            if (config != null) {
                delay = config.readInt(6, "reload_delay_sec") * 1000
            }
        }
        scheduleAutoLoad(delay * reloadCount)
    }

    abstract fun onAdReady(ad: MediationAd)

    abstract fun onAdFailed(error: AdError)

    /**
     * Clears the ad unit ID. While the main adapter is uninitialized, it uses the main unit and
     * adapter and leaves needsInit true, so the next loadAd repeats the init path.
     */
    open fun selectAdapter(mainAdapter: MainAdAdapter) {
        val request = this.request
        request.adUnitId = ""
        val needsInit = !mainAdapter.isInitialized()
        this.needsInit = needsInit
        if (needsInit) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Ads has not been initialized yet")
            }
            request.unit = CoreMediation.mainUnit
            request.adapter = mainAdapter
            return
        }
        request.unit = null
        request.adapter = null
        // Loops until a unit with a usable adapter is found or the list for this format runs out.
        // Each unit whose adapter resolves to InvalidAdapter is removed, so the next pass sees the
        // following unit, and the loop always ends.
        while (true) {
            val units = mainAdapter.units
            val format = request.format
            val unit = synchronized(units.lock) {
                // The unit list for a format is built once under the lock and cached, even when
                // empty, so later calls only read its first entry.
                val list = units.formatUnits[format.index]
                if (list != null) {
                    list.firstOrNull()
                } else {
                    // Collect the core units with a positive rate for this format
                    val coreUnits = ArrayList<AdSourceUnit>()
                    units.formatUnits[format.index] = coreUnits
                    val rates = units.config.rates[format.index]
                    if (rates != null && rates.isNotEmpty()) {
                        // Rates are matched to config units by index. For example, rates [0, 0.5,
                        // 1] where units 1 and 2 are Core networks give [unit1, unit2], and unit1
                        // is tried first.
                        rates.forEachIndexed { index, rate ->
                            if (rate > 0f) {
                                val candidate = units.config.units.getOrNull(index)
                                if (candidate != null && candidate.network.contains("Core")) {
                                    coreUnits.add(candidate)
                                }
                            }
                        }
                        coreUnits.firstOrNull()
                    } else {
                        null
                    }
                }
            }
            // With no core unit left, loading falls back to the main unit and adapter.
            if (unit == null) {
                request.unit = CoreMediation.mainUnit
                request.adapter = mainAdapter
                return
            }
            val adapter = unit.info.resolveAdapter(true)
            if (adapter != InvalidAdapter.instance) {
                if (Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Select core " + unit.info.name + " loader")
                }
                // A resolved adapter becomes active for this CAS ID, and its config is required to
                // be non-null here.
                CoreMediation.activeCasId = request.casId
                request.unit = unit
                request.adapter = adapter
                adapter.config!!.activate()
                return
            }
            Log.println(
                Log.WARN, "CAS.AI",
                getLogTag() + ": Ads configuration requires integration of " + unit.info.name +
                        " adapter version " + unit.info.version +
                        ". Please contact your account manager for support."
            )
            mainAdapter.units.removeUnit(request.format, unit)
        }
    }

    /**
     * Posting with delay 0 runs onAdFailed on the handler's thread after the current call returns,
     * not on the caller's thread.
     */
    fun postError(
        error: AdError
    ) {
        AdsThreadPool.handler.post(0) {
            onAdFailed(error)
        }
    }

    /**
     * Shared failure path for this loader's own errors and for errors from child content requests.
     */
    final override fun onLoadError(request: MediationAdRequest, error: AdError) {
        Log.println(Log.WARN, "CAS.AI", getLogTag() + ": Failed: " + error)
        loading = false
        val code = error.code
        // Code 8 leaves the current content in place; every other code destroys it, logging any
        // throw.
        if (code != 8) {
            try {
                (currentAd as? MediationAd)?.destroy()
            } catch (e: Throwable) {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    getLogTag() + ": On Destroy ad" + com.ironsource.adapters.ironsource.IronSourceLogger.formatError(": ", e)
                )
            }
            currentAd = null
        }
        loadTimer?.cancel()
        loadTimer = null
        val main = Services.obtainMainAdapter(request.casId)
        val units = main.units
        // The tracker may return no event; when it does, the event records the code, latency,
        // format and load mode and runs on the pool.
        val event = units.eventTracker.createEvent(1)
        val ownRequest = this.request
        if (event != null) {
            event.setFormat(ownRequest.format)
            val json = event.json
            json.name("error_code")
            json.writeInt(code)
            val latency = ownRequest.getLatency()
            json.name("latency")
            json.writeLong(latency)
            event.setLoadMode(loadMode)
            AdsThreadPool.execute(event)
        }
        var errorCallbackId = 0
        when (code) {
            // Resetting the count makes the next scheduled reload start again at one times the
            // delay.
            1, 7 -> reloadCount = 0
            // Codes 2 and 6 drop the failing core unit and retry at once on the pool. They return
            // before setError and postError, so the caller sees no failure while another unit may
            // still load.
            2, 6 -> {
                // Drop the failed unit and try the next one
                val failedUnit = (request as? AdRequest)?.unit
                // A failure on the main unit is not retried here and falls through to normal
                // reporting.
                if (failedUnit != null && failedUnit != CoreMediation.mainUnit) {
                    ownRequest.unit = null
                    ownRequest.adapter = null
                    ownRequest.extras = null
                    val format = ownRequest.format
                    AdsThreadPool.execute {
                        units.removeUnit(format, failedUnit)
                        loadAd(format)
                    }
                    return
                }
            }
            // Codes 8 and 9 get no callback id, so they go straight to the reload and error steps.
            8, 9 -> {}
            // Code 10 gets callback id 4 only when the failing network's name contains Core.
            10 -> if (request.networkName
                    .contains("Core")
            ) errorCallbackId = 4
            else -> if ((request as? AdRequest)?.extras != null) {
                errorCallbackId = 8
            } else if (error is AdErrorInfo) {
                errorCallbackId = 16
            }
        }

        // With a callback id and a unit on the failing request, an event is reported, the unit is
        // cleared so loadAd selects again, and the retry runs with mode 3 instead of reporting the
        // error.
        if (errorCallbackId != 0) {
            val previousUnit = (request as? AdRequest)?.unit
            if (previousUnit != null) {
                AdsThreadPool.execute(
                    AdEvent(
                        errorCallbackId,
                        (request as AdRequest).casId,
                        error,
                        previousUnit.info.id,
                        ownRequest.format,
                        previousUnit
                    )
                )

                ownRequest.unit = null
                ownRequest.adapter = null
                ownRequest.extras = null
                loadMode = 3
                AdsThreadPool.execute { loadAd(ownRequest.format) }
                return
            }
        }

        // Only view formats schedule a reload; every path reaching here stores the error and posts
        // it to onAdFailed.
        if (autoReload) {
            scheduleReload()
        }
        setError(error)
        postError(error)
    }

    companion object {

        private fun saveUsedBanner(casId: String, size: AdSize, orientation: Int) {
            // Adaptive sizes give 8, and inline sizes give 32, or 48 with orientation 3.
            // Orientations 0, 1 and 2 then add 1, 2 or 4. For example, inline with orientation 1
            // gives 34.
            val flags = if (size.isAdaptive()) 8
                else if (size.isInline()) {
                    if (orientation == 3) 48 else 32
                } else 0
            val orientedFlags = flags or when (orientation) {
                0 -> 0x1
                1 -> 0x2
                2 -> 0x4
                else -> 0
            }
            // Keys carry a suffix from the CAS ID, so each ID keeps its own usage record.
            val preferences = Services.getPreferences()
            try {
                val suffix = AdUtils.getCasSuffix(casId)
                val res = preferences.getInt("using_banner_size$suffix", 0)
                val apps = preferences.getInt("using_ad_formats$suffix", 0)
                // Writes happen only when a flag bit or format bit 1 is missing. The new bits are
                // merged in, and the remote timestamp and cache are removed in the same edit.
                if (res and orientedFlags != orientedFlags || apps and 1 != 1) {
                    val result = orientedFlags or res
                    preferences.edit()
                        .putInt("using_banner_size$suffix", result)
                        .putInt("using_ad_formats$suffix", apps or 1)
                        .also { editor ->
                            editor.remove("adsremotelasttime$suffix")
                            AdUtils.removeRemoteCache(editor, preferences, suffix)
                        }
                        .apply()
                    if (Services.debugMode) {
                        Log.println(Log.VERBOSE, "CAS.AI", "Service: Update banner usage $result")
                    }
                }
            } catch (e: Throwable) {
                com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", e, Log.ERROR, "Service: Save banner size usage")
            }
        }

        /**
         * Merges the format bit into the stored set. For example, a stored 1 with format 2 writes
         * 3, while a stored 3 writes nothing. Failures are logged and not thrown.
         */
        private fun saveUsedApp(casId: String, format: Int) {
            val preferences = Services.getPreferences()
            try {
                val key = "using_ad_formats"
                val suffix = AdUtils.getCasSuffix(casId)
                val apps = preferences.getInt(key + suffix, 0)
                if (apps and format != format) {
                    val result = apps or format
                    try {
                        preferences.edit()
                            .putInt(key + suffix, result)
                            .also { editor ->
                                editor.remove("adsremotelasttime$suffix")
                                AdUtils.removeRemoteCache(editor, preferences, suffix)
                            }
                            .apply()
                        if (Services.debugMode) {
                            Log.println(Log.VERBOSE, "CAS.AI", "Service: Update format usage $result")
                        }
                    } catch (e: Throwable) {
                        com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", e, Log.ERROR, "Service: Save used formats")
                    }
                }
            } catch (e: Throwable) {
                com.ironsource.adapters.ironsource.IronSourceLogger.logException(": ", e, Log.ERROR, "Service: Save used formats")
            }
        }
    }
}
