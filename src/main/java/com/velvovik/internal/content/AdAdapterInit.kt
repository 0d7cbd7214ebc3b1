/*
 * Tracks the initialization of one mediation adapter and acts as the context passed to it. The
 * adapter is held only through a weak reference, and initState (1, 10 or 2), lastError and
 * pendingListeners together decide what happens to each new request. addListener queues a request
 * and returns this when a start is needed; prepareInit then resolves the app id and picks a
 * thread, and beginInit calls adapter.initAds(this). The adapter reports back through
 * onInitSuccess or setError, and both empty the pending list, calling onAdapterReady or
 * onLoadFailed on each request. Settings come from this object's own extras first, then from the
 * mediation unit's.
 */
package com.velvovik.internal.content

import android.content.ActivityNotFoundException
import android.util.Log
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.MediationAdListener
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.MediationInitContext
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import holder.ListenerHolder
import java.lang.ref.WeakReference

class AdAdapterInit : AdContent(""),
    MediationInitContext,
    Iterable<Any> {

    // AdType (Or Adapter ID)
    @JvmField
    var adapterType: Int = 33

    // Adapter Instance
    @JvmField
    val adapterRef = ListenerHolder(null, 25)

    /**
     * Stays null while nobody waits and is created lazily in addListener. Every drain sets it to
     * null before notifying, so a listener added during a callback lands in a fresh list.
     */
    @JvmField
    var pendingListeners: ArrayList<MediationAdListener>? = null

    /**
     * Stage of a adapter initialization process
     * Uses for thread safe operation
     *
     * Available stages:
     *
     * - `1` Not initialized
     * - `10` Initializing
     * - `2` Already initialized
     **/
    @Volatile
    @JvmField
    var initState = 1

    /**
     * While this is non-null, addListener fails new requests at once instead of queueing them.
     * prepareInit and onInitSuccess clear it, but beginInit does not.
     */
    @JvmField
    var lastError: AdError? = null

    // Application id, or account id, or empty if not found
    @JvmField
    var appId: String = ""

    // Updated from the "hybrid_flow" setting
    @JvmField
    var hybridFlow = true


    /**
     * An empty id is reported through setError with code 10, which also fails any waiting requests
     * and resets the state to 1.
     */
    fun getAppId(): String? {
        if (appId.isEmpty()) {
            setError(AdError(10, "App ID not configured"))
            return null
        }
        return appId
    }

    /**
     * This only fills gaps: an existing mediation unit and a non-empty appId are kept. A
     * type-specific key is tried first, then "appid", then "". For example, type 4 with no
     * "GameID" but an "appid" setting takes the "appid" value.
     */
    fun resolveAppId(config: MainAdConfig?, unit: AdSourceUnit?) {
        if (mediation == null) {
            mediation = unit ?: MediationIterator(config, adapterType).nextItem
        }
        if (appId.isEmpty()) {
            val id = when (adapterType) {
                0 -> config?.developerKey
                1 -> getString("ApplicationID")
                4 -> getString("GameID")
                5 -> config?.appId
                10 -> getString("AccountID")
                else -> null
            }
            appId = id ?: getString("appid") ?: ""
        }
    }

    /**
     * This can only turn the flag off, because once it is false the setting is never read again.
     * Types 0, 1, 3, 10, 11, 14, 15, 19, 24 and 27 default to 1, so without a setting type 3 stays
     * true and type 2 becomes false.
     */
    fun updateHybridFlow() {
        if (hybridFlow) {
            val default = when (adapterType) {
                0, 1, 3, 19, 24, 27, 10, 11, 14, 15 -> 1
                else -> 0
            }
            hybridFlow = getInt(default, "hybrid_flow") == 1
        }
    }

    fun isDebugLogging(): Boolean {
        return Services.debugMode
    }

    /**
     * Every caller of getAdapter treats a cleared reference as a lost adapter and fails or ignores
     * the work.
     */
    fun setAdapter(type: Int, adapter: MediationAdapter) {
        adapterRef.value = WeakReference(adapter)
        adapterType = type
    }

    /**
     * Waiting requests are detached and then failed in both branches. Only code 0 schedules a
     * retry (after 60 s) and only code 9 does (after 10 s); any other code returns without one.
     */
    override fun setError(error: AdError) {
        super.setError(error)
        // If the adapter reference has been cleared, the state is left untouched and only the
        // pending listeners are failed.
        if (getAdapter() == null) {
            val listeners = pendingListeners ?: return
            pendingListeners = null
            return listeners.forEach { (it as AdRequest).onLoadFailed(error) }
        }
        initState = 1
        lastError = error
        val listeners = pendingListeners
        if (listeners != null) {
            pendingListeners = null
            listeners.forEach { (it as AdRequest).onLoadFailed(error) }
        }
        // Retry after timeout depending on error code
        val delay = when (error.code) {
            0 -> 60_000
            9 -> 10_000
            else -> return
        }
        AdsThreadPool.schedule(delay, DelayedInit(this, 0))
    }

    /**
     * initState becomes 2 before isInitialized is checked. If the adapter still reports not
     * initialized, setError moves the state back to 1 with NOT_INITIALIZED.
     */
    fun onInitSuccess() {
        val adapter = getAdapter() ?: return
        if (Services.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": " + "Successes [$elapsedTime ms]")
        }
        cancelTimeout()
        initState = 2
        lastError = null
        if (adapter.isInitialized) {
            val listeners = pendingListeners ?: return
            pendingListeners = null
            // after_init_ms defaults to 500 for type 5 and 0 otherwise, so type 5 listeners are
            // notified half a second later unless the setting overrides it.
            var delay = getInt(if (adapterType == 5) 500 else 0, "after_init_ms")
            if (delay > 0) {
                // Optional delay before notifying listeners
                AdsThreadPool.schedule(delay, TaskRunnable(listeners, 0))
            } else {
                listeners.forEach { (it as AdRequest).onAdapterReady() }
            }
        } else {
            setError(AdError.NOT_INITIALIZED)
        }
    }

    fun getAdapter(): MediationAdapter? {
        val ref = adapterRef.value as WeakReference<*>?
        return ref?.get() as MediationAdapter?
    }

    /**
     * in_ui_init defaults to 1 for types 4, 10 and 15. When it is 1, init runs on the UI thread,
     * directly if already there, else posted. When it is 0, init runs on the current background
     * thread or is moved off the UI thread to the pool.
     */
    fun prepareInit() {
        val adapter = getAdapter() ?: run {
            val error = AdError(0, "Adapter instance is lost")
            val listeners = pendingListeners
            if (listeners != null) {
                pendingListeners = null
                listeners.forEach { (it as AdRequest).onLoadFailed(error) }
            }
            return
        }
        initState = 10
        lastError = null
        if (adapter !is MainAdAdapter) {
            // Resolve the app id from the main adapter config
            val mainAdapter = Services.findAdapter(casId)
            val main = if (mainAdapter != null) mainAdapter.manager.config as MainAdConfig else null
            resolveAppId(main, null)
        }

        val inUiInit = when (adapterType) {
            4, 10, 15 -> 1
            else -> 0
        }
        if (AdsThreadPool.isUiThread()) {
            if (getInt(inUiInit, "in_ui_init") == 1) {
                beginInit()
            } else {
                AdsThreadPool.execute(DelayedInit(this, 1))
            }
        } else {
            if (getInt(inUiInit, "in_ui_init") == 1) {
                AdsThreadPool.uiHandler.post(0, DelayedInit(this, 1))
            } else {
                beginInit()
            }
        }
    }

    // Returns this when initialization should be started, null otherwise
    fun addListener(casId: String, listener: MediationAdListener?): AdAdapterInit? {
        val adapter = getAdapter()
        if (adapter == null) {
            if (listener != null) {
                (listener as AdRequest).onLoadFailed(AdError(0, "Weak adapter lost"))
            }
            return null
        }
        if (adapter.isInitialized) {
            if (listener != null) {
                (listener as AdRequest).onAdapterReady()
            }
            return null
        }

        val error = lastError
        if (error != null) {
            if (listener != null) {
                (listener as AdRequest).onLoadFailed(error)
            }
            return null
        }
        if (listener != null) {
            var list = pendingListeners
            if (list == null) {
                list = ArrayList()
                pendingListeners = list
            }
            list.add(listener)
        }
        if (initState == 10) return null
        this.casId = casId
        return this
    }

    /**
     * startTime feeds the elapsedTime logged on success. initAds may finish synchronously, which
     * is why initState is checked again afterwards before scheduling this object after 5000 ms.
     */
    fun beginInit() {
        val adapter = getAdapter() ?: run {
            val error = AdError(0, "Adapter instance is lost")
            val listeners = pendingListeners
            if (listeners != null) {
                pendingListeners = null
                listeners.forEach { (it as AdRequest).onLoadFailed(error) }
            }
            return
        }
        initState = 10
        startTime = System.currentTimeMillis()
        if (Services.debugMode) {
            Log.println(
                Log.DEBUG, "CAS.AI",
                getLogTag() + ": " + "Begin [${adapter.adapterVersion}" +
                        "; ${if (AdsThreadPool.isUiThread()) "UI" else "BG"}" +
                        "; $appId]"
            )
        }
        try {
            adapter.initAds(this)
            if (initState == 10 && adapter !is MainAdAdapter && !networkName.startsWith("Core")) {
                cancelTimeout()
                AdsThreadPool.schedule(5000, this)
            }
        } catch (e: ActivityNotFoundException) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", getLogTag() + ": Delayed to wait Activity")
            }
            val runnable = DelayedInit(this, 2)
            if (!Services.waitForActivity(runnable)) {
                AdsThreadPool.schedule(1000, runnable)
            }
        } catch (ex: Throwable) {
            // A missing class is reported as code 10 "SDK Not Found", which setError does not
            // retry.
            val error = if (ex is NoClassDefFoundError || ex is ClassNotFoundException) {
                AdError(10, "SDK Not Found")
            } else AdErrorInfo("Initialize exception", ex)
            setError(error)
        }
    }

    /**
     * Examples: type 33 gives "Main", and while initializing the tag becomes "Main >
     * Initialization". Other types use the AdSource name plus "Adapter".
     */
    override fun getLogTag(): String {
        val tag = if (adapterType == 33) {
            "Main"
        } else AdSource.forType(adapterType).name + "Adapter"
        return StringBuilder(tag).append(if (initState == 10) " > Initialization" else "")
            .toString()
    }


    /** ********** ********** *********
     * Extras support for Mediation Adapter.
     */

    override fun get(key: String): Any? {
        return super.get(key) ?: mediation?.get(key)
    }

    override fun iterator(): Iterator<Any> {
        val mainAdapter = Services.findAdapter(casId)
        val main = if (mainAdapter != null) mainAdapter.manager.config as MainAdConfig else null
        // The mediation unit's source id is preferred, and adapterType is used only when no unit
        // is set.
        val adSource = mediation?.adSource?.id ?: adapterType
        return MediationIterator(main, adSource)
    }

    val networkId: Int get() = adapterType

    /** Starts the initialization of a chosen adapter ahead of its first load. */
    fun activate() {
        // With a null listener, nothing is queued, so this starts only when the adapter is
        // present, not yet initialized, has no stored error and is not already initializing.
        addListener(casId, null)?.prepareInit()
    }
}
