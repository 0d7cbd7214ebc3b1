/*
 * Carries one ad load, or one bid-signal collection, through a mediation adapter and reports the
 * result to a listener held only by weak reference. startLoad and collectSignals choose a thread
 * from adapter config. loadAsync, after resolveAdapter has picked and cached an adapter,
 * dispatches on the format type. Results come back through onContentLoaded, onSignalsReceived or
 * onLoadFailed. Each of these clears the matching callback before notifying, so a request reports
 * once and any late result finds no listener. completeQueue then advances the per-format LoadQueue
 * of the adapter registered under casId, skipping waiting requests whose listeners are gone.
 */
package com.velvovik.internal.content

import android.content.ActivityNotFoundException
import android.util.Log
import androidx.activity.d_2
import androidx.emoji2.text.n_2
import com.velvovik.internal.bidding.AdErrorInfoReceiver
import com.velvovik.internal.http.RetryingHttpCallback
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.SdkConstants
import com.velvovik.internal.mediation.AdSourceStatus
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.MediationAdListener
import com.velvovik.mediation.api.SignalCallback
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.AppOpenRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.MessageSink
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RefreshSettings
import com.velvovik.mediation.core.RequestListener
import com.velvovik.mediation.core.RewardedRequest
import com.velvovik.mediation.core.SignalRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import com.ironsource.adapters.ironsource.IronSourceLogger
import app.dispatch.MessageTask
import errors.AdError
import holder.ListenerHolder
import loading.LoadQueue
import okhttp3.Request
import utils.AdUtils
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Base for per-format requests. The casts in asContentRequest, asLoadRequest and loadAdByFormat
 * throw ClassCastException unless the concrete subclass also implements the matching request
 * interface.
 */
abstract class AdRequest(
    final override var format: AdFormat,
    casId: String
) : AdContent(casId), com.velvovik.mediation.core.AdRequest,
    MediationAdListener, SignalRequest {

    /**
     * Stays empty until initAdapter or findUnitId fills it. An empty value is what makes
     * initAdapter look up a key in the adapter config.
     */
    final override var unitId: String = ""

    /**
     * Null until resolveAdapter caches one from the mediation unit, or until copy carries it over
     * from another request.
     */
    var adapter: MediationAdapter? = null

    /**
     * Given to a loaded ad whose own price is 0.0 (see onContentLoaded). A null markup there gives
     * priority 2, and a non-null one gives priority 1.
     */
    final override var price: Double = 0.0
    final override var markup: String? = null

    /**
     * Each holder stores either a WeakReference or null. Once the listener is collected,
     * getCallback returns null and the load paths treat the request as abandoned.
     */
    val adCallbackRef = ListenerHolder(null, 25)
    val signalCallbackRef = ListenerHolder(null, 25)

    final override fun asContentRequest(): NativeRequest {
        return this as NativeRequest
    }

    final override fun asLoadRequest(): AdSizeProvider {
        return this as AdSizeProvider
    }

    final override fun asSignalRequest(): RefreshSettings {
        return this as RefreshSettings
    }

    /**
     * Entry point for a plain ad load. A lost listener ends the request by advancing the load
     * queue with no error instead of reporting a failure.
     */
    fun startLoad() {
        val callback = getCallback()
        if (callback == null) {
            Log.e("CAS.AI", "$logTag: Callback lost due loading process")
            completeQueue(null)
            return
        }
        setCallback(callback)
        val adapter = adapter
        // Unlike loadAsync, this path does not call resolveAdapter, so an adapter that was never
        // set fails at once.
        if (adapter == null) {
            onLoadFailed(AdErrorInfo("Not set required info to load ad", Error()))
        } else if (adapter is MainAdAdapter && callback is AdLoaderBase && callback.needsInit) {
            if (Services.debugMode) {
                Log.v("CAS.AI", callback.logTag + ": Restart load process after Main adapter initialized")
            }
            AdsThreadPool.execute(n_2(callback, adapter, this, 12))
        } else {
            val task = d_2(this, 29)
            val config = adapter.config
            val mask = format.bitMask
            // The format bit decides whether loading must run on the UI thread
            if ((config.getInt(if (config.adapterType == 10) mask else 0, "in_ui_load") and mask) == mask) {
                AdsThreadPool.mainHandler.post(0, task)
            } else {
                AdsThreadPool.run(task)
            }
        }
    }

    /**
     * Without a live signal callback this falls back to an ordinary load. A null adapter has
     * already been reported through onLoadFailed by resolveAdapter.
     */
    fun collectSignals() {
        val callback = (signalCallbackRef.value as WeakReference<*>?)?.get() as SignalCallback?
        if (callback == null) {
            startLoad()
            return
        }
        setSignalCallback(callback)
        val adapter = resolveAdapter()
        if (adapter != null) {
            val task = n_2(this, adapter, callback, 13)
            val config = adapter.config
            // Unlike in_ui_load, the whole value is compared with 1 here and no format mask is
            // used.
            if (config.getInt(if (config.adapterType == 10) 1 else 0, "in_ui_signals") == 1) {
                AdsThreadPool.mainHandler.post(0, task)
            } else {
                AdsThreadPool.execute(task)
            }
        }
    }

    /**
     * The timeout is cancelled first so that it cannot raise a failure after success.
     */
    fun onSignalsReceived(signalsData: String) {
        cancelTimeout()
        val callback = (signalCallbackRef.value as WeakReference<*>?)?.get() as SignalCallback?
        if (callback == null) {
            Log.w("CAS.AI", logTag + ": Collect signals success but callback is not set")
            return
        }
        // The signal callback is cleared before onSignal is called, so a later onLoadFailed takes
        // the ad-load branch instead of reporting a second signal result.
        setSignalCallback(null)
        if (Services.debugMode) {
            Log.d(
                "CAS.AI", logTag + ": Signals [" + getElapsedTime() + " ms]: " +
                        signalsData.replace('\n', ' ')
            )
        }
        // Exceptions thrown by the listener are logged and never propagate back into the adapter.
        try {
            callback.onSignal(signalsData)
        } catch (e: Throwable) {
            Log.e("CAS.AI", logTag + ": Signal success" + IronSourceLogger.formatError(": ", e))
        }
    }

    /**
     * Called by copy and inheritFrom with the request whose settings the new one takes over.
     */
    abstract fun setupAdapter(request: com.velvovik.mediation.core.AdRequest)

    /**
     * Returns the cached adapter when there is one. Otherwise it asks the mediation unit with
     * getAdapterForLoad(true). A null answer fails with "Not set required info", the
     * MISSING_LIBRARY marker fails with error 7, and any other adapter is cached and returned.
     */
    fun resolveAdapter(): MediationAdapter? {
        val adapter = adapter
        if (adapter != null) return adapter
        val newAdapter = mediation?.unit?.getAdapterForLoad(true)
        when {
            newAdapter == null -> {
                onLoadFailed(AdErrorInfo("Not set required info to load ad", Error()))
                return null
            }
            newAdapter === AdSourceStatus.MISSING_LIBRARY -> {
                onLoadFailed(AdError(7, null))
                return null
            }
            else -> {
                this.adapter = newAdapter
                return newAdapter
            }
        }
    }

    /**
     * Builds a fresh request of the same format and casId and copies the load settings across. The
     * callback holders are not copied, so the copy has no listener until one is set. The extras
     * reference is read under lock.
     */
    fun copy(): AdRequest {
        val result = SdkConstants.createRequest(format, casId)
        result.setupAdapter(this)
        result.unitId = this.unitId
        result.mediation = this.mediation
        result.adapter = this.adapter
        result.markup = this.markup
        result.price = this.price
        synchronized(lock) {
            result.extras = this.extras
        }
        return result
    }

    fun getCallback(): MediationAdListener? {
        return (adCallbackRef.value as WeakReference<*>?)?.get() as MediationAdListener?
    }

    /**
     * Fills unitId from adapter config when it is empty (main adapters excepted), then registers
     * this request with the adapter config and prepares it.
     */
    fun initAdapter() {
        val adapter = resolveAdapter()
        if (adapter == null) return

        if (unitId.isEmpty() && adapter !is MainAdAdapter) {
            val config = adapter.config
            val adapterType = config.adapterType
            // Networks without an id key take the default unit id
            val idKey = when (adapterType) {
                // These types have no key, so unitId becomes casId through getDefaultUnitId. Type
                // 23 looks under "unit", and every other type looks under "id".
                2, 7, 13, 26, 31, 33 -> null
                23 -> "unit"
                else -> "id"
            }
            if (idKey == null) {
                unitId = getDefaultUnitId()
            } else {
                // Some types try a specific key before the generic one. For type 1, the lookups
                // are "PlacementID" and then "id". If both miss, the load fails with error 10
                // naming 'PlacementID'.
                val key = when (adapterType) {
                    0 -> "AdUnit"
                    1, 4, 10 -> "PlacementID"
                    5 -> "zoneID"
                    else -> null
                }
                if ((key == null || !findUnitId(config, key)) && !findUnitId(config, idKey)) {
                    onLoadFailed(
                        AdError(
                            10,
                            "Required " + this.format.logTag + " Unit Id not set for key '" + (key ?: idKey) + "'"
                        )
                    )
                    return
                }
            }
        }
        try {
            // addListener returns a config, or null when there is nothing further to do. Only a
            // returned config receives the extras and prepareInit.
            adapter.config.addListener(casId, this)?.let { config ->
                if (adapter.config.mediation == null) adapter.config.mediation = mediation
                synchronized(lock) {
                    extras?.forEach {
                        // Each extras entry is written as put(value, key), the same order
                        // onContentLoaded uses.
                        config.put(it.value, it.key)
                    }
                }
                config.prepareInit()
            }
        } catch (e: Throwable) {
            onLoadFailed(AdErrorInfo("Initialize adapter exception", e))
        }
    }

    fun notImplemented() {
        onLoadFailed(AdError(10, "Format not implemented"))
    }

    /**
     * Chooses the adapter entry point by format type. Types 0, 5 and 6 share the sized-ad path. An
     * unknown type reports error 10 and returns null, and loadAsync still passes that null to
     * onLoaded.
     */
    open fun loadAdByFormat(adapter: MediationAdapter): LoadedAd? = when (format.type) {
        0, 5, 6 -> adapter.loadAd(this as AdSizeProvider)
        1 -> adapter.loadAd(this as InterstitialRequest)
        2 -> adapter.loadAd(this as RewardedRequest)
        3 -> adapter.loadAd(this as AppOpenRequest)
        4 -> adapter.loadAd(this as NativeRequest)
        else -> {
            notImplemented()
            null
        }
    }

    /**
     * Delivers a loaded ad after filling in its bid id, source type, creative id, extras and price
     * from this request.
     */
    fun onContentLoaded(request: AdRequest?, ad: MediationAd) {
        cancelTimeout()
        prepareAd(ad)
        val callback = getCallback()
        // The listener is gone, so nobody will ever receive this ad. It is destroyed here so that
        // it is not leaked.
        if (callback == null) {
            val name = if (ad.getAdType() == 32) ad.getSourceName() else AdUtils.getNetworkName(ad.getAdType())
            Log.e(
                "CAS.AI", "$logTag > $name: Ad loaded after " +
                        "request completed. Ad destroying cause request callback not set."
            )
            try {
                ad.destroy()
            } catch (e: Throwable) {
                Log.e("CAS.AI", "$logTag: On Destroy" + IronSourceLogger.formatError(": ", e))
            }
            return
        }

        // A creative id stored under cas_bid_crid is used only when the ad has none of its own.
        val creativeId = getExtra("cas_bid_crid") as? String
        if (creativeId != null && ad.getCreativeId() == null) {
            ad.setCreativeId(creativeId)
        }

        // Extras are read under the same lock that copy and initAdapter use.
        synchronized(lock) {
            val fieldUnits = extras
            if (!fieldUnits.isNullOrEmpty()) {
                ad.getExtras()?.let { extras ->
                    fieldUnits.forEach { extras.put(it.value, it.key) }
                }
            }
            val mediation = mediation
            // Only non-bid ads with no extras get a MediationExtras. It uses the mediation display
            // name when the unit id matches the ad type, and "Lost" with the unit found by type
            // otherwise.
            if (mediation != null && ad.getExtras() == null && ad !is BidAd) {
                val newExtras = if (fieldUnits == null || fieldUnits.isEmpty()) {
                    null
                } else HashMap(fieldUnits)
                if (mediation.unit.id == ad.getAdType()) {
                    ad.setExtras(MediationExtras(newExtras, mediation.getDisplayName(), "cas", mediation.unit))
                } else {
                    val updated = AdUtils.findByType(ad.getAdType())
                    ad.setExtras(MediationExtras(newExtras, "Lost", "cas", updated))
                }
            }
        }

        // Applies the request price only to a non-bid ad with a nonzero source id that reported no
        // price.
        if (ad.getPrice() == 0.0 && ad.getAdSourceId() != 0 && ad !is BidAd) {
            ad.setPrice(price)
            ad.setPriority(if (markup == null) 2 else 1)
        }
        if (Services.debugMode) {
            val name = if (ad.getAdType() == 32) ad.getSourceName() else AdUtils.getNetworkName(ad.getAdType())
            Log.d(
                "CAS.AI", logTag + " > " + name + ": " +
                        (if (ad is BidAd) "Bid " else "Content loaded ") +
                        "\$" + Services.priceFormat.format(ad.getPrice()) +
                        " [" + getElapsedTime() + " ms]"
            )
        }
        // The callback is cleared before onAdLoaded, so a duplicate result takes the destroy path
        // above.
        setCallback(null)
        // A null request reports this request as the source.
        callback.onAdLoaded(request ?: this, ad)
    }

    /**
     * Combines the listener's tag, or the format tag, with the adapter tag. Example: "<listener
     * tag> > (Adapter not set)" before an adapter is resolved.
     */
    final override fun getLogTag(): String {
        return (getCallback()?.logTag ?: format.logTag) + " > " + (adapter?.logTag ?: "(Adapter not set)")
    }

    /**
     * The mediation source's parameters take precedence. The inherited lookup is used only when
     * mediation is null or returns null.
     */
    final override fun getParameter(key: String): Any? {
        val mediation = mediation
        if (mediation != null) {
            val value = mediation.getParameter(key)
            if (value != null) return value
        }
        return super.getParameter(key)
    }

    /**
     * A pending signal collection takes the failure and stops there. Otherwise the failure goes to
     * the ad listener, and a missing listener just advances the load queue.
     */
    final override fun onLoadFailed(error: AdError) {
        val callback = (signalCallbackRef.value as WeakReference<*>?)?.get() as SignalCallback?
        if (callback != null) {
            super.onLoadFailed(error)
            setSignalCallback(null)
            try {
                (callback as AdErrorInfoReceiver).onSignalError(error)
            } catch (e: Throwable) {
                Log.e("CAS.AI", "$logTag: Signal failure" + IronSourceLogger.formatError(": ", e))
            }
            return
        }
        super.onLoadFailed(error)

        val loader = getCallback()
        if (loader == null) {
            Log.e("CAS.AI", "$logTag: Ad load failure after request completed")
            completeQueue(null)
            return
        }

        val code = error.code
        // Error code 8 leaves the callback in place, so a later result for this request can still
        // reach the listener. Every other code detaches it.
        if (code != 8) {
            setCallback(null)
        }

        // Notify the loss url unless its auction macro is still unresolved
        val lossUrl = getExtra("cas_loss_url")?.toString()
        if (lossUrl != null && !lossUrl.contains("\${AUCTION_LOSS}")) {
            if (Services.debugMode) Log.v("CAS.AI", "$logTag: Loss notice on load content failed")
            val httpRequest = Request.Builder()
            httpRequest.url(lossUrl)
            AdUtils.setupRequest(httpRequest)
            RetryingHttpCallback(httpRequest, this, 0).run()
        }

        try {
            val mediation = mediation
            if (mediation != null) {
                val unit = mediation.unit
                // Error 10 gets the unit name prefixed to its message, except for unit id 33 and
                // sources whose name starts with "Core".
                if (code == 10
                    && unit.id != 33
                    && !mediation.source.name.startsWith("Core")
                ) {
                    loader.onLoadError(this, AdError(code, unit.name + ": " + error.message()))
                    return
                }
            }
            loader.onLoadError(this, error)
        } catch (e: Throwable) {
            Log.e("CAS.AI", "$logTag: Load failure" + IronSourceLogger.formatError(": ", e))
        }
    }

    /**
     * An empty bid id takes unitId. Type 33 ads take their source type from the mediation unit, or
     * from the adapter config when there is no mediation, and unit id 32 also sets a label.
     */
    fun prepareAd(ad: MediationAd) {
        if (ad.getBidId().isEmpty()) ad.setBidId(unitId)
        if (ad.getAdType() == 33) {
            val mediation = mediation
            if (mediation != null) {
                val unit = mediation.unit
                ad.setSourceType(unit.id)
                if (unit.id == 32) {
                    ad.setLabel(unit.asPrivateName())
                }
            } else {
                adapter?.let { ad.setSourceType(it.config.adapterType) }
            }
        }
    }

    /**
     * Performs the actual load on whichever thread startLoad chose. It checks the listener again,
     * because it may have been collected while the task was queued.
     */
    fun loadAsync() {
        if (getCallback() == null) {
            Log.e("CAS.AI", "$logTag: Callback lost due loading process")
            completeQueue(null)
            return
        }
        val adapter = resolveAdapter()
        if (adapter != null) {
            if (Services.debugMode) {
                val type = if (AdsThreadPool.isUiThread()) "UI" else "BG"
                val markupText = markup?.take(40)?.replace("\n", "")?.plus("...") ?: ""
                Log.d(
                    "CAS.AI", logTag + ": Load Ad [" + unitId + "; \$" + Services.priceFormat.format(price) +
                            "; " + type + "; " + markupText + "]"
                )
            }
            // startTime is set immediately before the adapter call.
            startTime = System.currentTimeMillis()
            val loader = try {
                loadAdByFormat(adapter)
            } catch (e: ActivityNotFoundException) {
                return onLoadFailed(AdError(0, "Required context (Activity) not found"))
            } catch (e: Throwable) {
                return onLoadFailed(AdErrorInfo("Adapter loader exception", e))
            }
            // The listener hears about the loader object, which may be null, before any request
            // hooks run on it.
            getCallback()?.onLoaded(this, loader)
            if (loader != null) {
                if (loader is MediationAd) prepareAd(loader)
                // Adapter exceptions are turned into failures. A missing Activity is reported as
                // error 0, and any other exception is reported as an AdErrorInfo.
                if (loader is RequestListener) try {
                    loader.onRequest(this)
                } catch (e: ActivityNotFoundException) {
                    return onLoadFailed(AdError(0, "Required context (Activity) not found"))
                } catch (e: Throwable) {
                    return onLoadFailed(AdErrorInfo("Loader Work exception", e))
                }
                if (loader is MessageSink) {
                    // Loaders that accept messages get a MessageTask with code 22 posted to the
                    // main handler.
                    AdsThreadPool.mainHandler.post(0, MessageTask(22, loader, this))
                }
            }
        }
    }

    /**
     * Looks up a bidding unit id under "unit" for adapter type 23 and under "rtb" for every other
     * type.
     */
    fun fillUnitId(sourceConfig: AdAdapterInit): Boolean {
        val sourceKey = if (sourceConfig.adapterType == 23) "unit" else "rtb"
        return findUnitId(sourceConfig, sourceKey)
    }

    /**
     * Fills unitId from request strings and returns whether a match was found. Native-capable
     * formats first try "<nativePath>_<key>" and then "<nativePath>id". A match there also
     * switches format to NATIVE.
     */
    fun findUnitId(config: AdAdapterInit, key: String): Boolean {
        var defaultKey = key
        if (format.isNative) {
            val nativePath = format.typeName() + "_" + AdFormat.NATIVE.typeName()
            val nativeKey = getString("${nativePath}_$defaultKey")
                ?: getString("${nativePath}id")
            if (nativeKey != null) {
                format = AdFormat.NATIVE
                unitId = nativeKey
                return true
            }
        }

        // Example: for adapter type 1 the default is 1, so unless config sets uniq_mrec to
        // something else, the key "id" becomes "idmrec" and the lookup is "<typeName>_idmrec".
        if (!SdkConstants.uniqueMrecOff && this.format === AdFormat.MEDIUM_RECTANGLE) {
            val type = config.adapterType
            // Some networks require a separate MREC unit id by default
            val uniqueByDefault = if (type == 1 || type == 11 || type == 16 || type == 24 ||
                type == 27 || type == 19 || type == 20
            ) 1 else 0
            if (config.getInt(uniqueByDefault, "uniq_mrec") == 1) {
                defaultKey += "mrec"
            }
        }

        getString("${format.typeName()}_$defaultKey")?.let {
            unitId = it
            return true
        }
        return false
    }

    /**
     * Finds the queue for this format on the adapter registered under casId, creating one if none
     * exists. Index 0 serves every native-capable format. If no adapter is registered, nothing
     * happens.
     */
    fun completeQueue(error: AdError?) {
        val adapter = Services.findAdapter(casId) ?: return
        val index = if (format.isNative) 0 else format.type
        val queue = adapter.loadQueues[index] ?: LoadQueue(10).also { adapter.loadQueues[index] = it }

        if (error != null) {
            // An error is handed to the queue as a whole.
            queue.onError(error)
        } else synchronized(queue.lock) {
            val current = queue.current
            // The queue advances only when this request is the current one, when there is no
            // current request, or when the current request's listener is gone.
            if (current == null || this === current || current.getCallback() == null) {
                if (queue.waiting.isEmpty()) {
                    if (Services.debugMode) {
                        Log.v("CAS.AI", "$logTag: Load queue done with empty")
                    }
                    queue.current = null
                    queue.active.clear()
                    return
                }
                queue.current = null
                // Skip waiting requests whose callback is already gone
                while (queue.waiting.isNotEmpty()) {
                    val candidate = queue.current
                    if (candidate?.getCallback() == null) {
                        queue.current = queue.waiting.removeFirst()
                    } else break
                }
                val next = queue.current
                if (next != null) {
                    val callback = next.getCallback() as? AdLoaderBase
                    if (callback != null) {
                        if (Services.debugMode) Log.v(
                            "CAS.AI",
                            callback.logTag + ": Load queue continue, left " + queue.waiting.size
                        )
                        // The next request resumes on the background pool, and the method returns
                        // while still holding its place in the queue.
                        AdsThreadPool.execute(n_2(next, queue, callback, 14))
                        return
                    }
                }
                if (Services.debugMode) Log.v("CAS.AI", "$logTag: Load queue done")
                queue.current = null
            } else {
                // A request that is not current only removes its own listener from the active set.
                if (Services.debugMode) Log.v("CAS.AI", "$logTag: Load queue completed not active request")
                getCallback()?.let { queue.active.remove(it) }
            }
        }
    }

    /**
     * Default accepts any request. Subclasses can override it to restrict which requests go
     * together.
     */
    open fun canLoadWith(request: AdRequest): Boolean = true

    /**
     * Passing null detaches the listener. Any other value is wrapped in a new WeakReference.
     */
    fun setCallback(callback: MediationAdListener?) {
        adCallbackRef.value = if (callback != null) WeakReference(callback) else null
    }

    fun setSignalCallback(callback: SignalCallback?) {
        signalCallbackRef.value = if (callback != null) WeakReference(callback) else null
    }

    /**
     * These aliases read and write unitId, markup and mediation directly and hold no state of
     * their own.
     */
    var adUnitId: String
        get() = unitId
        set(value) { unitId = value }
    var identifier: String
        get() = unitId
        set(value) { unitId = value }
    var adm: String?
        get() = markup
        set(value) { markup = value }
    var source: com.velvovik.internal.mediation.AdSourceUnit?
        get() = mediation
        set(value) { mediation = value }
    var puid: String? = null
    /**
     * Exposes the time loadAsync recorded just before calling the adapter.
     */
    val requestTime: Long get() = startTime
    val listener: MediationAdListener? get() = getCallback()
    var onAdEventCallback: MediationAdListener?
        get() = getCallback()
        set(value) = setCallback(value)

    fun setListener(callback: MediationAdListener?) = setCallback(callback)

    fun getSignalCollectionTime(): Long = elapsedTime

    /**
     * Passing null here advances the queue; passing an error fails the whole queue.
     */
    fun setLoadError(error: AdError?) = completeQueue(error)

    fun createChild(): AdRequest = copy()

    /**
     * Takes the parent's casId before setupAdapter runs with the parent.
     */
    fun inheritFrom(parent: AdRequest) {
        casId = parent.casId
        setupAdapter(parent)
    }

    /** A network with no unit id key loads the manager's id. */
    fun getDefaultUnitId(): String = casId

    /** A request waiting for bid signals collects them; any other loads its ad. */
    fun onAdapterReady() =
        if ((signalCallbackRef.value as WeakReference<*>?)?.get() != null) collectSignals() else loadAsync()

    /**
     * A request that is not this class's AdRequest becomes null, and onContentLoaded then reports
     * this request as the source.
     */
    override fun onAdLoaded(request: com.velvovik.mediation.core.AdRequest?, ad: MediationAd) =
        onContentLoaded(request as? AdRequest, ad)

    /**
     * Passes the query text on unchanged as the collected signals.
     */
    fun onQueryInfo(query: String) = onSignalsReceived(query)
}
