/*
 * Holds process-wide singletons that are created when the object first loads, and keeps one
 * MainAdAdapter per cas id in a map guarded by synchronizing on that map. Context, activity and
 * preference calls forward to ContextService, whose init also swaps in the real network monitor.
 * Load and show delays are derived from stored timestamps. Tasks held back during a consent flow
 * wait in a list until resumePostponed reposts them to the thread pool.
 */
package com.velvovik.internal.services

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.velvovik.internal.consent.ConsentPreferences
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.main.MediationManager
import com.velvovik.sdk.base.AdsThreadPool
import flow.ConsentFlowHost
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.UUID

/**
 * The SDK's shared state: the debug flag, the application and activity, privacy and consent,
 * network state, the main adapters by manager id, and the impression totals.
 */
object Services {

    @JvmField
    var debugMode = false

    @JvmField
    var testMode = false

    @JvmField
    val contextService = ContextService()
    val context: Context get() = contextService.getContext()

    @JvmField
    val privacy = PrivacySettings()

    @JvmField
    val provider = RegulationState()

    internal val preferences = ConsentPreferences()

    @JvmField
    val flowHost = ConsentFlowHost()

    @JvmField
    var pendingConsent = 0

    /**
     * Starts as NetworkState, which always reports connected, until ContextService.init replaces
     * it with a NetworkMonitor.
     */
    @JvmField
    var network: NetworkStatus = NetworkState()

    @JvmField
    val retryQueue = RetryQueue()

    @JvmField
    val returnToAppAds = ReturnToAppAds()

    @JvmField
    val queue = ExpiringAds()

    @JvmField
    val showTracker = ShowTracker()

    @JvmField
    val config = SdkConfig()

    @JvmField
    val deviceInfo = DeviceInfo()
    @JvmField
    val regionInfo = RegionInfo()

    /**
     * A fresh random UUID on each process start.
     */
    @JvmField
    var defaultUserId: String = UUID.randomUUID().toString()
    @JvmField
    var firstInstallTime = 0L

    @JvmField
    var tenjin: TenjinService? = TenjinService()
    @JvmField
    var analytics: AnalyticsService? = null
    @JvmField
    val impressionTracker = ImpressionTracker()

    @JvmField
    var impressionCount = 0

    /** Revenue of all impressions in thousandths of a dollar. */
    @JvmField
    var totalRevenue = 0L

    /**
     * US symbols keep a dot as the decimal separator, and the pattern keeps two to six decimals:
     * 1.5 gives "1.50" and 0.1234567 gives "0.123457".
     */
    @JvmField
    val priceFormat = DecimalFormat("0.00####", DecimalFormatSymbols(Locale.US))
    /**
     * Like priceFormat, but with at least three decimals, so 1.5 gives "1.500".
     */
    @JvmField
    val revenueFormat = DecimalFormat("0.000###", DecimalFormatSymbols(Locale.US))

    @JvmField
    var picasso: Picasso? = null

    @JvmField
    var adsEnabled = true

    /** Milliseconds before ads may load; 0 when they may load now. */
    @JvmField
    var loadAllowedAt = 0L
    /**
     * If loadAllowedAt is 3000 ms ahead of now, this gives 3000; any past time is clamped to 0.
     */
    fun getLoadDelay(): Int = (loadAllowedAt - System.currentTimeMillis()).coerceAtLeast(0L).toInt()

    /** Milliseconds before the next screen ad may show after the last one closed. */
    fun getShowDelay(): Int = (showTracker.adShownTime - System.currentTimeMillis()).coerceAtLeast(0L).toInt()

    private val adapters = HashMap<String, MainAdAdapter>()

    fun findAdapter(casId: String): MainAdAdapter? = synchronized(adapters) { adapters[casId] }

    fun obtainMainAdapter(casId: String): MainAdAdapter = synchronized(adapters) {
        // getOrPut runs inside the lock, so concurrent calls for one id share a single adapter and
        // MediationManager.
        adapters.getOrPut(casId) { MainAdAdapter(MediationManager(casId)) }
    }

    fun getInstance(casId: String): MediationManager = obtainMainAdapter(casId).manager

    fun isInitialized(): Boolean = synchronized(adapters) { adapters.values.any { it.isInitialized() } }

    fun initContext(context: Context) = contextService.init(context)

    fun initialize(application: Application) = contextService.init(application)

    fun trackActivity(activity: Activity) = contextService.setActivity(activity)

    fun waitForActivity(task: Runnable): Boolean = contextService.waitForActivity(task)

    fun isAppPaused(): Boolean = contextService.isPaused()

    /**
     * Uses the current activity when one is held, otherwise the application; before init,
     * requireApplication throws ActivityNotFoundException.
     */
    fun getPreferences(): SharedPreferences =
        contextService.getContext().getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    private val postponed = ArrayList<Runnable>()

    /** Holds a mediation flow back while the consent flow runs; it is run again when that ends. */
    fun postpone(task: Runnable): Boolean {
        // False tells the caller that no consent flow is running, so nothing is held back.
        if (!flowHost.inProgress) return false
        synchronized(postponed) { postponed.add(task) }
        return true
    }

    fun resumePostponed() {
        // The list is copied and cleared under the lock, and each task then goes to the thread
        // pool outside it, so a task that postpones itself again is kept for the next resume.
        val tasks = synchronized(postponed) { ArrayList(postponed).also { postponed.clear() } }
        for (task in tasks) AdsThreadPool.execute(task)
    }

    fun loadImage(uri: Uri, view: ImageView) {
        // The Picasso instance is built from the application context on first use and reused after
        // that.
        val picasso = this.picasso ?: Picasso.Builder(contextService.getContext().applicationContext).build().also { this.picasso = it }
        picasso.load(uri).into(view)
    }
}
