package com.velvovik.internal.main

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.content.screen.RewardedContent
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import configserver.ConfigServer
import java.io.File
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The SDK started for a manager id fetches its config from the config server stand-in and fills
 * each format through AdMob units, which answer as the Google stand-in is told ("ads.nofill",
 * "ads.timeout").
 */
@RunWith(RobolectricTestRunner::class)
class AdsFillTest {
    private val folder: File = Files.createTempDirectory("config").toFile()
    private val server = ConfigServer(folder)
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val controller = Robolectric.buildActivity(Activity::class.java)
    private val activity get() = controller.get()
    private val pool = AdsThreadPool.executor
    private val shownTime = Services.showTracker.adShownTime

    @Before
    fun setUp() {
        System.setProperty("velvovik.config.endpoint", server.url)
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        AdsThreadPool.executor = Executor { it.run() }
        Services.showTracker.adShownTime = 0
        Services.contextService.application = null
        Services.initialize(app)
        Services.debugMode = true
        controller.setup()
    }

    @After
    fun tearDown() {
        Services.debugMode = false
        controller.pause().stop().destroy()
        AdsThreadPool.executor = pool
        ScreenAd.current = null
        Services.showTracker.adShownTime = shownTime
        server.close()
        folder.deleteRecursively()
        System.clearProperty("velvovik.config.endpoint")
        System.clearProperty("ads.nofill")
        System.clearProperty("ads.timeout")
    }

    /** Writes a manager's config and starts the SDK for it, as the app's start-up does. */
    private fun start(id: String, format: String, vararg units: String) {
        val list = JSONArray()
        val rates = JSONArray()
        units.forEachIndexed { i, unit ->
            list.put(JSONObject().put("net", "AdMob").put("label", unit)
                .put("settings", JSONObject().put("${format}_id", unit).toString()))
            rates.put(units.size - i)
        }
        val index = listOf("banner", "inter", "reward").indexOf(format)
        File(folder, "$id.json").writeText(JSONObject().put("units", list)
            .put("rates", JSONArray().apply { for (i in 0..2) put(if (i == index) rates else JSONArray()) })
            .put("settings", JSONObject().put("reload_delay_sec", 2)).toString())
        val adapter = Services.obtainMainAdapter(id)
        adapter.config.addListener(id, null)?.prepareInit()
        assertTrue(adapter.isInitialized)
    }

    private fun idle(seconds: Long = 1) = looper.idleFor(Duration.ofSeconds(seconds))

    private fun adScreen() = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ViewGroup }

    private fun closeAd() {
        adScreen().getChildAt(1).performClick()
        idle()
    }

    @Test
    fun returnToAppShowsTheQueuedAd() {
        start("fill.return", "inter", "r1")
        val content = InterstitialContent("fill.return")
        content.loadInstance(activity, 0)
        idle()
        Services.h.c.add(WeakReference(content))

        controller.pause().stop()
        idle()
        assertNull(ScreenAd.current)
        controller.restart().start().resume()
        idle()
        assertSame(content, ScreenAd.current)
        closeAd()
    }

    @Test
    fun rewardedLoadsShowsAndRewards() {
        start("fill.reward", "reward", "w1")
        val content = RewardedContent("fill.reward")
        content.loadInstance(activity, 0)
        idle()
        content.prepareShow(false, activity)
        idle()
        val impression = content.impression!!
        closeAd()
        assertEquals(4, impression.flags and 4)
    }

    @Test
    fun timedOutUnitHandsOverAndAllFailingReportsAndReloads() {
        start("fill.fail", "inter", "t1", "f1")
        System.setProperty("ads.timeout", "t1")
        val content = InterstitialContent("fill.fail")
        content.loadInstance(activity, 0)
        idle()
        assertNull(content.loadedAd)
        idle(10)
        assertEquals("f1", content.loadedAd!!.bidId)

        start("fill.none", "inter", "n1")
        System.setProperty("ads.nofill", "n1")
        val failing = InterstitialContent("fill.none")
        failing.updateAutoReload(true)
        idle()
        assertEquals(1, failing.reloadCount)
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg.startsWith("Interstitial: Failed: ") })
        idle(2)
        assertEquals(2, failing.reloadCount)
    }
}
