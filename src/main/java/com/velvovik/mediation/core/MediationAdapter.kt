package com.velvovik.mediation.core

import com.velvovik.internal.content.AdAdapterInit

/**
 * A network's adapter: it initializes the network SDK and loads its ads. Its config tracks the
 * initialization and holds the network settings.
 */
abstract class MediationAdapter {

    /**
     * The config registers this adapter under network id 33 as soon as the adapter is constructed,
     * before initAds runs.
     */
    @JvmField
    val config = AdAdapterInit().also { it.setAdapter(33, this) }

    abstract val adapterVersion: String

    abstract val SDKVersion: String

    /**
     * Only init state 2 counts as initialized.
     */
    open val isInitialized: Boolean
        get() = config.initState == 2

    /**
     * The JVM name keeps this function from clashing with the property's getter, which is also
     * named isInitialized.
     */
    @JvmName("checkInitialized")
    fun isInitialized(): Boolean = isInitialized

    open val logTag: String
        get() = config.getLogTag()

    @Throws(ClassNotFoundException::class)
    open fun getActivityClass(): Class<*> = throw ClassNotFoundException()

    abstract fun initAds(request: InitRequest)

    open fun loadAd(request: AdSizeProvider): LoadedAd? = unsupported(request)

    open fun loadAd(request: InterstitialRequest): LoadedAd? = unsupported(request)

    open fun loadAd(request: RewardedRequest): LoadedAd? = unsupported(request)

    open fun loadAd(request: AppOpenRequest): LoadedAd? = unsupported(request)

    open fun loadAd(request: NativeRequest): LoadedAd? = unsupported(request)

    /** Networks that bid collect their signals here; the others report that they cannot. */
    open fun collectSignals(request: com.velvovik.internal.content.AdRequest, callback: com.velvovik.mediation.api.SignalCallback) {
        request.onLoadFailed(errors.AdError(0, "Signals not supported"))
    }

    private fun unsupported(request: Any): LoadedAd? {
        (request as? com.velvovik.internal.content.AdRequest)?.notImplemented()
        // A request that is not an internal AdRequest is not notified; the load still returns
        // null.
        return null
    }
}
