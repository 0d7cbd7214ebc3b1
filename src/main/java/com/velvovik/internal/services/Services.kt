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
    var p = false

    var debugMode: Boolean
        get() = p
        set(value) { p = value }

    @get:JvmName("getIsDebugMode")
    val isDebugMode: Boolean get() = p
    val isDebug: Boolean get() = p
    val verboseLogging: Boolean get() = p
    val logEnabled: Boolean get() = p
    val verboseLogs: Boolean get() = p
    val loggingEnabled: Boolean get() = p

    fun isDebugMode(): Boolean = p
    fun isDebugEnabled(): Boolean = p
    fun isDevMode(): Boolean = p
    fun isDebuggable(): Boolean = p

    @JvmField
    var testMode = false
    fun isTestMode(): Boolean = testMode

    @JvmField
    val e = ContextService()
    val contextService: ContextService get() = e
    @JvmField val activityTracker: ContextService = e
    val lifecycle: ContextService get() = e
    val activityHolder: ContextService get() = e
    val app: ContextService get() = e
    val context: Context get() = e.getContext()
    val instance: Services get() = this

    @JvmField
    val f = PrivacySettings()
    val privacy: PrivacySettings get() = f

    @JvmField
    val provider = RegulationState()
    val consent: PrivacySettings get() = f

    internal val preferences = ConsentPreferences()
    internal val tcf: ConsentPreferences get() = preferences

    @JvmField
    val flowHost = ConsentFlowHost()
    val consentService: ConsentFlowHost get() = flowHost

    @JvmField
    var pendingConsent = 0

    @JvmField
    var network: g_2 = NetworkState()

    @JvmField
    val retryQueue = RetryQueue()

    @JvmField
    val h = o_2()

    @JvmField
    val queue = c_2()

    @JvmField
    val showTracker = ShowTracker()

    @JvmField
    val config = SdkConfig()

    @JvmField
    val deviceInfo = DeviceInfo()
    @JvmField
    val regionInfo = RegionInfo()
    val location: RegionInfo get() = regionInfo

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
    var impressionDepth: Int
        get() = impressionCount
        set(value) { impressionCount = value }

    /** Revenue of all impressions in thousandths of a dollar. */
    @JvmField
    var totalRevenue = 0L
    var impressionRevenue: Long
        get() = totalRevenue
        set(value) { totalRevenue = value }

    @JvmField
    val priceFormat = DecimalFormat("0.00####", DecimalFormatSymbols(Locale.US))
    val decimalFormat: DecimalFormat get() = priceFormat
    @JvmField
    val revenueFormat = DecimalFormat("0.000###", DecimalFormatSymbols(Locale.US))

    @JvmField
    var B: Picasso? = null
    var picasso: Picasso?
        get() = B
        set(value) { B = value }

    @JvmField
    var adsEnabled = true
    fun isAdsEnabled(): Boolean = adsEnabled

    /** Milliseconds before ads may load; 0 when they may load now. */
    @JvmField
    var loadAllowedAt = 0L
    fun getLoadDelay(): Int = (loadAllowedAt - System.currentTimeMillis()).coerceAtLeast(0L).toInt()

    /** Milliseconds before the next screen ad may show after the last one closed. */
    fun getShowDelay(): Int = (showTracker.adShownTime - System.currentTimeMillis()).coerceAtLeast(0L).toInt()

    private val adapters = HashMap<String, MainAdAdapter>()

    fun findAdapter(casId: String): MainAdAdapter? = synchronized(adapters) { adapters[casId] }
    fun findMainAdapter(casId: String): MainAdAdapter? = findAdapter(casId)
    fun u(casId: String): MainAdAdapter? = findAdapter(casId)

    fun obtainMainAdapter(casId: String): MainAdAdapter = synchronized(adapters) {
        adapters.getOrPut(casId) { MainAdAdapter(MediationManager(casId)) }
    }

    fun getMainAdapter(casId: String): MainAdAdapter = obtainMainAdapter(casId)

    fun getInstance(casId: String): MediationManager = obtainMainAdapter(casId).manager

    fun isInitialized(): Boolean = synchronized(adapters) { adapters.values.any { it.isInitialized() } }

    fun initContext(context: Context) = e.init(context)

    fun initialize(application: Application) = e.init(application)

    fun trackActivity(activity: Activity) = e.setActivity(activity)

    fun waitForActivity(task: Runnable): Boolean = e.waitForActivity(task)

    fun isAppPaused(): Boolean = e.isPaused()

    fun getPreferences(): SharedPreferences =
        e.getContext().getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    private val postponed = ArrayList<Runnable>()

    /** Holds a mediation flow back while the consent flow runs; it is run again when that ends. */
    fun postpone(task: Runnable): Boolean {
        if (!flowHost.inProgress) return false
        synchronized(postponed) { postponed.add(task) }
        return true
    }

    fun isPostponed(task: Runnable): Boolean = postpone(task)

    fun resumePostponed() {
        val tasks = synchronized(postponed) { ArrayList(postponed).also { postponed.clear() } }
        for (task in tasks) AdsThreadPool.execute(task)
    }

    fun loadImage(uri: Uri, view: ImageView) {
        val picasso = B ?: Picasso.Builder(e.p().applicationContext).build().also { B = it }
        picasso.load(uri).into(view)
    }
}

typealias i_2 = Services
