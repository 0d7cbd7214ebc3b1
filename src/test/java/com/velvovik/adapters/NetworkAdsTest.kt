package com.velvovik.adapters

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.concurrent.Executor

/**
 * Drives a network's ads through the mediation: a manager whose config lists the network's units
 * (the stand-ins answer no fill for the ids in "ads.nofill"), a screen ad shown on an activity,
 * and taps on the stand-in's ad screen.
 */
abstract class NetworkAdsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private var executor: Executor? = null
    lateinit var activity: Activity

    @Before
    fun startSdk() {
        executor = AdsThreadPool.executor
        AdsThreadPool.executor = Executor { it.run() }
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Services.initialize(app)
        Services.showTracker.adShownTime = 0
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopSdk() {
        System.clearProperty("ads.nofill")
        Services.contextService.holder.activityRef = null
        executor?.let { AdsThreadPool.executor = it }
    }

    fun idle() = looper.idleFor(Duration.ofSeconds(1))

    /** Lists the units (network name, unit id, settings) of a manager; the first unit's id answers no fill. */
    fun manager(casId: String, net: String, format: String, settings: String, vararg ids: String) {
        System.setProperty("ads.nofill", ids.first())
        val units = JSONArray()
        val rates = JSONArray()
        for (id in ids) {
            units.put(JSONObject().put("net", net).put("label", id)
                .put("settings", JSONObject(settings).put("${format}_id", id).toString()))
            rates.put(1.0)
        }
        Services.obtainMainAdapter(casId).applyConfig(
            JSONObject().put("units", units).put("rates", JSONArray().apply {
                for (type in 0..2) put(if (type == listOf("banner", "inter", "reward").indexOf(format)) rates else JSONArray())
            })
                .put("settings", JSONObject())
        )
    }

    /**
     * Loads the screen ad, checks that the unit after the no-fill one filled, shows it, taps the ad
     * screen and closes it: the impression is shown and billed, the click counted, the ad closed.
     */
    fun loadShowClickClose(content: ScreenAd, unitId: String, screenOf: () -> Activity = { activity }) {
        content.loadInstance(null, 0)
        idle()
        assertEquals(unitId, content.loadedAd!!.bidId)
        content.prepareShow(false, activity)
        idle()
        val shownOn = screenOf()
        idle()
        val impression: AdImpression = content.impression!!
        assertEquals(3, impression.flags and 3)
        val screen = shownOn.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ViewGroup }
        screen.performClick()
        idle()
        assertEquals(8, impression.flags and 8)
        screen.getChildAt(1).performClick()
        idle()
        assertNull(ScreenAd.current)
        assertTrue(content.loadedAd == null)
    }
}
