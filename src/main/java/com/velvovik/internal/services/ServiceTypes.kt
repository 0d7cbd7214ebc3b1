package com.velvovik.internal.services

import android.app.Activity
import app.NetworkMonitor
import app.dispatch.MessageTask
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import com.velvovik.internal.EventParams
import com.velvovik.internal.consent.BaseConsentFlow
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import holder.ListenerHolder
import java.lang.ref.WeakReference
import java.lang.reflect.Method

/**
 * The application, and the activity in front, followed through the lifecycle callbacks.
 */
class ContextService : Application.ActivityLifecycleCallbacks {
    @JvmField
    var application: Application? = null

    /**
     * The current activity is held only weakly, through activityRef.
     */
    @JvmField
    val holder = ListenerHolder(null, 25)

    /**
     * Both counters stop at zero, so an unpaired pause or stop callback cannot make them negative.
     */
    private var resumed = 0
    private var started = 0
    /**
     * Set when the last started activity stops, and cleared on the next start.
     */
    private var backgrounded = false
    private val waiting = ArrayList<Runnable>()

    fun init(context: Context) {
        // Only the first call with a usable context takes effect; later calls return at once.
        if (application != null) return
        // Any context that yields no Application leaves the service uninitialised, so a later call
        // can still try.
        val app = context.applicationContext as? Application ?: context as? Application ?: return
        application = app
        // Counting starts at registration. An activity started before it is never counted, and its
        // stop leaves the count at zero.
        started = 0
        app.registerActivityLifecycleCallbacks(this)
        Services.network = NetworkMonitor(app)
        val iab = PreferenceManager.getDefaultSharedPreferences(app)
        // Preferences hold listeners weakly, and Services keeps this listener strongly. Every
        // stored key is replayed once so current values are read at start.
        iab.registerOnSharedPreferenceChangeListener(Services.preferences)
        for (key in iab.all.keys) Services.preferences.onSharedPreferenceChanged(iab, key)
        if (context is Activity) setActivity(context)
    }

    fun requireApplication(): Application = application ?: throw ActivityNotFoundException("Application context not found")

    /**
     * Returns the front activity while it is alive, else the application. Throws only when neither
     * is available.
     */
    fun getContext(): Context = currentActivity ?: requireApplication()

    val currentActivity: Activity?
        get() = (holder.activityRef as WeakReference<*>?)?.get() as Activity?

    fun currentActivity(): Activity? = currentActivity

    fun currentContext(): Context = getContext()

    fun getActivity(): Activity? = currentActivity

    fun setActivity(activity: Activity) {
        holder.activityRef = WeakReference(activity)
    }

    /**
     * False before init. After init it is true whenever no activity is resumed, including before
     * the first resume.
     */
    fun isPaused(): Boolean = application != null && resumed == 0

    /** Runs the task once an activity resumes; false when there is no application to wait on. */
    fun waitForActivity(task: Runnable): Boolean {
        // A task always waits for the next resume, even if an activity is resumed right now.
        if (application == null) return false
        synchronized(waiting) { waiting.add(task) }
        return true
    }

    override fun onActivityResumed(activity: Activity) {
        resumed++
        setActivity(activity)
        (Services.flowHost.currentFlow as? BaseConsentFlow)?.onActivityResumed(activity)
        // The list is copied and cleared under the lock, so tasks added while these run wait for
        // the following resume.
        val tasks = synchronized(waiting) { ArrayList(waiting).also { waiting.clear() } }
        for (task in tasks) AdsThreadPool.execute(task)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumed > 0) resumed--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = setActivity(activity)
    /** The app coming back from the background offers the return-to-app ads a show. */
    override fun onActivityStarted(activity: Activity) {
        // Post-increment: only the first start after every activity stopped, and not the first
        // launch, posts the show.
        if (started++ == 0 && backgrounded) {
            backgrounded = false
            AdsThreadPool.handler.post(0, MessageTask(28, activity, Services.returnToAppAds))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Background is marked only when the count drops from a positive value to zero.
        if (started > 0 && --started == 0) backgrounded = true
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

/**
 * Privacy of the user: the children audience, the consent status and strings.
 */
class PrivacySettings {
    @JvmField
    var taggedAudience = 0

    @JvmField
    var status = 0
    val regulation: String? get() = Services.provider.regionCode

    val consentString: String? get() = Services.preferences.tcString
    val privacyString: String? get() = Services.preferences.uspString

    /**
     * A stored gdprApplies value wins. Only when it is null does the region decide, and only
     * "gdpr" counts.
     */
    fun isGdprApplies(): Boolean = Services.preferences.gdprApplies ?: Services.provider.hasRegion()
    fun isGdprApplied(): Boolean = isGdprApplies()

    /** The TCF vendor consent of a vendor id, or null while no purposes string is stored. */
    fun getVendorConsent(vendorId: Int): Boolean? {
        val consents = Services.preferences.purposeConsents ?: return null
        return consents.firstOrNull() == '1'
    }

    fun getBooleanValue(vendorId: Int): Boolean? = getVendorConsent(vendorId)

    /** The children audience (regulation 1) is under COPPA. */
    val isCoppa: Boolean get() = taggedAudience == 1

    /**
     * 1 means under age, 2 means not; any other value is unknown.
     */
    fun isUnderAgeOfConsent(): Boolean? = when (taggedAudience) {
        1 -> true
        2 -> false
        else -> null
    }

    /** The stored GDPR consent (1 accepted, 2 denied) of a network, or null while unknown. */
    fun getSubjectToGDPR(network: Int): Boolean? = when (Services.provider.gdprStatus) {
        1 -> true
        2 -> false
        else -> null
    }

    /** Reads the stored consent statuses again. */
    fun refresh() {
        // Does nothing before the context service has an application.
        val app = Services.contextService.application ?: return
        val prefs = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        // Missing keys read as 0, which the getters report as unknown.
        Services.provider.gdprStatus = prefs.getInt("privacy_gdpr", 0)
        Services.provider.ccpaStatus = prefs.getInt("privacy_ccpa", 0)
        status = Services.provider.gdprStatus
    }
}

/**
 * The consent statuses and the region they were asked in: "gdpr", "ccpa", another, or null while
 * unknown. Regulation 1 is the children audience, which is asked no consent.
 */
class RegulationState {
    @JvmField var gdprStatus = 0
    @JvmField var ccpaStatus = 0
    /**
     * Not stored here; it is read from the privacy settings on every access.
     */
    val regulation: Int get() = Services.privacy.taggedAudience
    @JvmField var regionCode: String? = null

    /**
     * This is an exact, case-sensitive match; a null region gives false.
     */
    fun hasRegion(): Boolean = regionCode == "gdpr"
}

/** Network state as the SDK sees it; NetworkMonitor is the real one. */
interface NetworkStatus {
    fun connectionType(): Int
    fun isConnected(): Boolean
    fun connectivityManager(): ConnectivityManager?
    fun isVpnActive(): Boolean
    fun post(action: Runnable)
}

/** Until a NetworkMonitor is set, the network counts as connected. */
class NetworkState : NetworkStatus {
    override fun connectionType(): Int = 3
    /**
     * Reports connected, so RetryQueue.isReady releases its tasks at once before a monitor exists.
     */
    override fun isConnected(): Boolean = true
    override fun connectivityManager(): ConnectivityManager? = null
    override fun isVpnActive(): Boolean = false
    override fun post(action: Runnable) = AdsThreadPool.execute(action)
}

/** Callbacks that wait for the network before they retry. */
class RetryQueue {
    private val pending = ArrayList<Runnable>()

    /**
     * When connected, this hands every waiting task to the pool and empties the queue. When
     * offline, tasks stay queued.
     */
    fun isReady(): Boolean {
        if (!Services.network.isConnected()) return false
        val tasks = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        for (task in tasks) AdsThreadPool.execute(task)
        return true
    }

    fun add(task: Runnable) = synchronized(pending) { pending.add(task) }
}

class ShowTracker {
    @JvmField
    var adShownTime = 0L
}

class SdkConfig {
    @JvmField
    var level = 0
}

class DeviceInfo {
    @JvmField var userAgent: String? = null
    @JvmField var deviceId: String? = null
    @JvmField var appSetId: String? = null
    @JvmField var userId: String? = null
    @JvmField var deviceType = 1
    @JvmField var carrier = ""
    @JvmField var ip: String? = null
    @JvmField var fallbackIp: String? = null
    @JvmField var appVersion = ""
    @JvmField var publisherName: String? = null
}

class RegionInfo {
    @JvmField var countryCode: String? = null
    @JvmField var country: String? = null
    @JvmField var city: String? = null
}

/** Impression events for the Tenjin SDK, when the app includes it. */
class TenjinService {
    @JvmField var instance: Any? = null
    @JvmField var impressionMethod: Method? = null

    /**
     * Returns null when the class or application is missing or a reflective call throws. instance
     * is assigned before the impression method lookup, so it can be set while impressionMethod is
     * not.
     */
    fun createInstance(sdkClass: Class<*>?): Any? {
        val cls = sdkClass ?: return null
        val app = Services.contextService.application ?: return null
        return try {
            instance = cls.getMethod("getInstance", Context::class.java).invoke(null, app)
            impressionMethod = cls.getMethod("eventAdImpressionCAS", org.json.JSONObject::class.java)
            instance
        } catch (e: Throwable) {
            null
        }
    }
}

/** An analytics SDK that receives ad revenue. */
interface AnalyticsService {
    fun logAdRevenue(network: String, format: String, unitId: String, value: Double, placement: String?, analyticsBundle: Boolean, reduceBundle: Boolean)
}

class ImpressionTracker {
    @JvmField
    var lastAd: MediationAd? = null

    fun onImpression(ad: MediationAd) {
        lastAd = ad
    }
}

/** One shown ad kept registered until it expires. */
class ExpiringAd(@JvmField val ad: MediationAd, @JvmField val expireAt: Long)

/** Ads kept registered after their impression; `remove` drops one. */
class ExpiringAds {
    @JvmField val lock = Any()
    @JvmField val ads = ArrayList<ExpiringAd>()

    fun remove(ad: MediationAd) {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // Entries match by identity. Every entry whose expireAt has passed is dropped too, so
            // one call prunes all stale ads.
            ads.removeAll { it.ad === ad || it.expireAt < now }
        }
    }
}

/**
 * The return-to-app ads: screen ads queued for auto show, shown when the app comes back.
 */
class ReturnToAppAds {
    /**
     * References are weak, so an ad that was collected is skipped and dropped.
     */
    @JvmField val queue = ArrayDeque<WeakReference<*>>()
    @JvmField val lock = Any()

    fun showNext(activity: Activity) {
        val ad = synchronized(lock) {
            var found: ScreenAd? = null
            // The ad found goes back to the end of the queue, so ads take turns across returns.
            while (found == null && queue.isNotEmpty()) found = queue.removeFirst().get() as ScreenAd?
            found?.also { queue.addLast(WeakReference(it)) }
        } ?: return
        // Shown only when canPreload is true.
        if (ad.canPreload()) ad.prepareShow(true, activity)
    }
}

/**
 * An event of an ad: the id names it (a load error, click, impression ...), and it is reported
 * when run.
 */
open class AdEvent(
    @JvmField val id: Int,
    @JvmField val casId: String?,
    @JvmField val error: AdError?,
    @JvmField var sourceId: Int,
    @JvmField var eventFormat: AdFormat?,
    @JvmField val unit: Any?
) : Runnable {
    /**
     * Each event opens its own params object.
     */
    @JvmField
    val params = EventParams().openObject()
    val json: EventParams get() = params

    @JvmField
    var eventAd: MediationAd? = null
    @JvmField
    var result = 0
    @JvmField
    var loadMode = 0

    fun setFormat(format: AdFormat) {
        eventFormat = format
    }

    fun setAd(ad: MediationAd, extra: Any?) {
        eventAd = ad
        // The ad's source id replaces the one given to the constructor.
        sourceId = ad.sourceId
    }

    fun addNetworkInfo(ad: MediationAd, extra: Any?) = setAd(ad, extra)

    fun setResult(result: Int) {
        this.result = result
    }

    fun setLoadMode(mode: Int) {
        loadMode = mode
    }

    override fun run() {
        // Running only logs, and only in debug mode. The error code is appended when there is an
        // error.
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "Event $id ${eventFormat?.label ?: ""} source $sourceId" +
                    (error?.let { " error ${it.code}" } ?: ""))
        }
    }
}

/** Makes the events of one manager. */
class ServiceFactory {
    /**
     * Every call builds a new event, so the result is never null here.
     */
    fun create(id: Int): AdEvent? = AdEvent(id, null, null, 0, null, null)
    fun createEvent(id: Int): AdEvent? = create(id)
    fun createTaskAdEvent(id: Int): AdEvent? = create(id)
}

class RevenueTrackers {
    fun get(id: Int): AdEvent? = AdEvent(id, null, null, 0, null, null)
}

class AdSettings {
    @JvmField var flags = 0
    @JvmField var lastImpRate = 1.0f
}

class AnalyticsSettings {
    @JvmField var flags = 0
    @JvmField var revenueBundle = 0L
    @JvmField var placement: String? = null
}
