package com.velvovik.adapters

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cleversolutions.ads.android.CASBannerView
import com.midatia.songs.player.HostNetwork
import com.velvovik.internal.content.AbstractAdContent
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.banner.BannerRequest
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.services.Services
import com.velvovik.mediation.NativeAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import com.velvovik.sdk.nativead.NativeAdView
import errors.AdError
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Drives a network's ads through the mediation: a manager whose config lists the network's units
 * (the stand-ins answer no fill for the ids in "ads.nofill"), shown on an activity, and taps on
 * the stand-in's ad.
 */
abstract class NetworkAdsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private var executor: Executor? = null
    private val controller = Robolectric.buildActivity(Activity::class.java)
    val activity: Activity get() = controller.get()

    @Before
    fun startSdk() {
        // Kept so that stopSdk can put it back.
        executor = AdsThreadPool.executor
        // Tasks run inline on the calling thread, so only the main looper needs idling.
        AdsThreadPool.executor = Executor { it.run() }
        HostNetwork.online()
        // Cleared so that initialize takes this test's application.
        Services.contextService.application = null
        Services.initialize(RuntimeEnvironment.getApplication())
        Services.showTracker.adShownTime = 0
        controller.setup()
        // This runs after setup, so the tracked activity is already created and resumed.
        Services.trackActivity(activity)
    }

    @After
    fun stopSdk() {
        // Without this, a no-fill id set by one test would carry over to the next.
        System.clearProperty("ads.nofill")
        ScreenAd.current = null
        controller.pause().stop().destroy()
        adconfig.AdsSettings.manager = null
        Services.contextService.holder.activityRef = null
        // The executor is restored only when startSdk saved one.
        executor?.let { AdsThreadPool.executor = it }
    }

    /**
     * Runs main-looper tasks due within one second of looper time.
     */
    fun idle() = looper.idleFor(Duration.ofSeconds(1))

    /**
     * Lists the units (network name, unit id, settings) of a manager's format; of two or more, the
     * first answers no fill. The network's adapter is made again, so it takes these units' settings.
     */
    fun manager(casId: String, net: String, format: String, settings: String, vararg ids: String) {
        // With the cached adapter cleared, AdSource builds it again and reads the new units'
        // settings.
        ReflectionHelpers.setField(AdSource.forName(net), "adapter", null)
        // A single id is never set to fail.
        if (ids.size > 1) System.setProperty("ads.nofill", ids.first())
        val units = JSONArray()
        val rates = JSONArray()
        for (id in ids) {
            units.put(JSONObject().put("net", net).put("label", id)
                .put("settings", JSONObject(settings).put("${format}_id", id).toString()))
            rates.put(1.0)
        }
        Services.obtainMainAdapter(casId).applyConfig(
            JSONObject().put("units", units).put("rates", JSONArray().apply {
                // Only the tested format gets a rate per unit; every other format gets an empty
                // list.
                for (type in AdFormat.values()) put(if (type.typeName() == format) rates else JSONArray())
            })
                .put("settings", JSONObject())
        )
    }

    private fun checkLoaded(content: AbstractAdContent, unitId: String, load: () -> Unit): AdImpression {
        load()
        idle()
        // This checks which unit filled; with two ids it is the second.
        assertEquals(unitId, content.loadedAd!!.bidId)
        return content.impression!!
    }

    /** Taps the first view of the tree that takes taps. */
    fun tap(view: View): Boolean =
        if (view.hasOnClickListeners()) view.performClick()
        else view is ViewGroup && (0 until view.childCount).any { tap(view.getChildAt(it)) }

    /** Checks the impression's shown and billed flags and, where [flags] has 8, that a tap on the ad counts a click. */
    private fun tapAndCheck(view: View, impression: AdImpression, flags: Int) {
        // Only the shown and billed bits are compared here. Bit 8 is checked after the tap and bit
        // 4 after the close.
        assertEquals(flags and 3, impression.flags and 3)
        // Flags without 8, such as 3 or 1, skip the tap.
        if (flags and 8 == 0) return
        assertTrue(tap(view))
        idle()
        assertEquals(8, impression.flags and 8)
    }

    /**
     * Loads the screen ad, checks that the unit [unitId] filled, shows it, taps the ad
     * screen and closes it: the impression is shown and billed, the click counted, the ad closed,
     * and rewarded where [flags] has 4.
     * Chartboost shows over the activity resumed after its session started ([resume]).
     */
    fun loadShowClickClose(
        content: ScreenAd, unitId: String, flags: Int = 11, resume: Boolean = false,
        screenOf: () -> Activity = { activity }
    ) {
        val impression = checkLoaded(content, unitId) { content.loadInstance(null, 0) }
        // The activity is resumed again after the load and before the show.
        if (resume) controller.pause().resume()
        content.prepareShow(false, activity)
        idle()
        val shownOn = screenOf()
        idle()
        // The ad screen is the last child added to the activity's content view.
        val screen = shownOn.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ViewGroup }
        tapAndCheck(screen, impression, flags)
        (0 until screen.childCount).map { screen.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        idle()
        // The reward bit is set only once the ad has been closed.
        assertEquals(flags and 4, impression.flags and 4)
        // After the close, no screen ad is current and the content no longer holds the ad.
        assertNull(ScreenAd.current)
        assertNull(content.loadedAd)
    }

    /** Loads the manager's banner into a banner view on screen: the ad's view is rendered, seen and tapped. */
    fun loadBannerAndClick(casId: String, unitId: String, flags: Int = 11): MediationAd {
        // The banner view takes its manager id from this holder.
        adconfig.AdsSettings.manager = manager.AdContentHolder().apply { managerId = casId }
        val view = CASBannerView(activity)
        // Full width (-1) and 150 px high.
        activity.setContentView(view, ViewGroup.LayoutParams(-1, 150))
        // This marks the window visible to the app; the banner is then seen and can record its
        // impression.
        ReflectionHelpers.callInstanceMethod<Any>(view.rootView.parent, "dispatchAppVisibility", ClassParameter.from(Boolean::class.java, true))
        val impression = checkLoaded(view.content, unitId) { view.content.loadInstance(null, 0) }
        // The rendered ad view is the banner view's first child.
        tapAndCheck(view.getChildAt(0), impression, flags)
        return view.content.loadedAd!!
    }

    /** The app's native ad view: an ad of the manager's native units, bound by the SDK's renderer. */
    class NativeContent(casId: String, val view: NativeAdView) : AbstractAdContent(null, BannerRequest(AdFormat.NATIVE, casId)) {
        /**
         * The ad is bound as soon as it loads.
         */
        override fun onAdReady(ad: MediationAd) = view.renderer.bindAd(view, ad as NativeAd, 1)
        /**
         * These callbacks do nothing; the test only needs the load and the bind.
         */
        override fun onAdFailed(error: AdError) {}
        override fun onImpressionRecorded(impression: AdImpression) {}
        override fun onAdShowFailed(ad: MediationAd, error: AdError) {}
        override fun reset(fromExpired: Boolean) {}
    }

    /**
     * Loads the manager's native ad into a native ad view on screen: the renderer binds the headline,
     * the view seen for a second records the impression, a tap on the headline is a click.
     */
    fun loadNativeAndClick(casId: String, unitId: String) {
        val view = NativeAdView(activity)
        view.headlineView = TextView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(-1, 300))
        val content = NativeContent(casId, view)
        val impression = checkLoaded(content, unitId) { content.loadInstance(null, 0) }
        // The visibility tracker counts wall-clock time, which idling the looper does not advance.
        Thread.sleep(1000)
        idle()
        // The headline on screen must be the loaded ad's own.
        assertEquals((content.loadedAd as NativeAd).headline, view.headlineView!!.text.toString())
        tapAndCheck(view.headlineView!!, impression, 11)
    }
}
