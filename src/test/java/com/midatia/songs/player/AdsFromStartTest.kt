/*
 * Runs StartActivity and Player against a local config server that serves a JSON file named after
 * the package. The SDK's pool is made synchronous, so ad work finishes inside the looper idles.
 * The interstitial loads through the waterfall, skipping the unit marked no-fill, and is shown
 * when the activity returns. Destroying the activity releases the ad and removes it from the
 * return-to-app queue, and the player's banner loads, shows and is replaced after about 30 s. An
 * empty package name yields no manager and a failed load. Shared state in Services, ScreenAd and
 * AdsSettings is reset around each test.
 */
package com.midatia.songs.player

import adconfig.AdsSettings
import android.app.ActivityManager
import android.app.Application
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import com.velvovik.internal.content.screen.InterstitialContent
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The app's own start with its manager's config served by the config server stand-in: AdMob units
 * i1 (no fill) and i2 for the interstitial, b1 for the banner.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostAudio::class])
class AdsFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val folder: File = Files.createTempDirectory("config").toFile()
    private val server = ConfigServer(folder)
    /**
     * Saved so tearDown can restore the SDK's own executor.
     */
    private val pool = AdsThreadPool.executor

    @Before
    fun setUp() {
        // From here on, MediaPlayer reports every source as a 30 s track with playback params that
        // can be set.
        HostAudio.install()
        System.setProperty("velvovik.config.endpoint", server.url)
        // ads.nofill names unit i1, so that load fails and the waterfall moves on to i2.
        System.setProperty("ads.nofill", "i1")
        HostNetwork.online()
        // Runs pool tasks on the calling thread, so loads triggered from the main looper finish
        // within idle().
        AdsThreadPool.executor = Executor { it.run() }
        // Drops any application held from an earlier test.
        Services.contextService.application = null
        // Resets the last show time, which an earlier test's impression may have set.
        Services.showTracker.adShownTime = 0
        val units = JSONArray()
        // i1 and i2 go under inter_id and b1 under banner_id. Each unit's settings is itself a
        // JSON string inside the unit.
        for ((id, key) in listOf("i1" to "inter_id", "i2" to "inter_id", "b1" to "banner_id")) {
            units.put(JSONObject().put("net", "AdMob").put("label", id).put("settings", JSONObject().put(key, id).toString()))
        }
        val rates = JSONArray().put(JSONArray("[0,0,1]")).put(JSONArray("[2,1,0]")).put(JSONArray())
        // The file name is the package name, which is the manager id the app asks the server for.
        File(folder, app.packageName + ".json").writeText(JSONObject().put("units", units).put("rates", rates).toString())
        // The manager of the app's id may have a config from an earlier test: it fetches again.
        Services.obtainMainAdapter(app.packageName).apply { applyConfig(JSONObject()); config.initState = 1 }
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
        ScreenAd.current = null
        AdsSettings.manager = null
        server.close()
        folder.deleteRecursively()
        listOf("velvovik.config.endpoint", "ads.nofill").forEach { System.clearProperty(it) }
    }

    /**
     * Advances the main looper's clock by the given seconds, running everything due in that span,
     * including delayed posts.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun interstitialLoadedOnCreateFillsThroughTheWaterfallAndOnRestartShowsAndReportsIt() {
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        idle()
        val content = StartActivity.adManager!!.content!!
        // i1 is skipped as no fill, so the loaded ad comes from i2, whose label appears here as
        // bidId.
        assertEquals("i2", content.loadedAd!!.bidId)
        assertTrue(ShadowLog.getLogsForTag("CAS").any { it.msg == "Init done. error=null" })
        // Impression count taken before the show, so the test can check it rises by exactly one.
        val count = Services.impressionCount

        // Leaving and returning restarts the activity, which shows the loaded interstitial as
        // ScreenAd.current.
        controller.pause().stop().restart().resume()
        idle()
        assertSame(content, ScreenAd.current)
        assertEquals(count + 1, Services.impressionCount)
        // The same count is also persisted under prefs_impression_depth.
        assertEquals(count + 1, Services.getPreferences().getInt("prefs_impression_depth", -1))
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg.startsWith("Interstitial Ad Impression AdMob") && "UnitId: i2" in it.msg })
        // The ad's view is the last child of the content frame. Clicking its second child closes
        // the ad, after which ScreenAd.current is cleared and only the app's own view remains.
        val screen = controller.get().findViewById<ViewGroup>(android.R.id.content)!!
        (screen.getChildAt(screen.childCount - 1) as ViewGroup).getChildAt(1).performClick()
        idle()
        assertNull(ScreenAd.current)
        assertEquals(1, screen.childCount)
    }

    @Test
    fun onDestroyDestroysTheInterstitialAndTakesItOutOfTheReturnToAppQueue() {
        val controller = Robolectric.buildActivity(StartActivity::class.java).setup()
        idle()
        val content = StartActivity.adManager!!.content!!
        assertEquals("i2", content.loadedAd!!.bidId)
        // A second content that must survive the cleanup, queued together with a cleared
        // reference.
        val other = InterstitialContent("other")
        content.autoShow = true
        // autoShow is set so the test can see destroy turn it off.
        Services.returnToAppAds.queue.addAll(listOf(WeakReference(content), WeakReference(null), WeakReference(other)))

        // Destroy clears the loaded ad and turns off automatic reload and show. It also removes
        // both this content and the cleared reference from the queue, leaving only other.
        controller.pause().stop().destroy()
        idle()
        assertNull(content.loadedAd)
        assertFalse(content.autoReload)
        assertFalse(content.autoShow)
        assertEquals(listOf(other), Services.returnToAppAds.queue.map { it.get() })
        Services.returnToAppAds.queue.clear()
    }

    @Test
    fun playerBannerLoadsIntoTheBannerViewShowsItAndIsRefreshed() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // The SDK's pool runs the banner's load once the window is up, as a background pool would.
        val tasks = ArrayList<Runnable>()
        AdsThreadPool.executor = Executor { tasks.add(it) }
        val controller = Robolectric.buildActivity(Player::class.java).create()
        val banner = controller.get().bannerView
        // Hidden first, so the later assertion shows that the loaded banner made the view visible.
        banner.visibility = View.GONE
        controller.start().resume().visible()
        // The window manager shows the app's window (Robolectric leaves it hidden).
        ReflectionHelpers.callInstanceMethod<Any>(banner.rootView.parent, "dispatchAppVisibility", ClassParameter.from(Boolean::class.java, true))
        // Switched back to synchronous before draining, so any work the queued tasks start also
        // runs at once.
        AdsThreadPool.executor = Executor { it.run() }
        tasks.forEach { it.run() }
        idle()
        assertEquals(View.VISIBLE, banner.visibility)
        // The first ad view, kept to show later that the refresh replaced it.
        val first = banner.getChildAt(0)!!
        // After 31 s more, the banner still holds one child but a different view than before, so
        // it was refreshed in place rather than added to.
        idle(31)
        assertEquals(1, banner.childCount)
        assertNotSame(first, banner.getChildAt(0))
        controller.pause().stop().destroy()
    }

    /** An application whose package name, the app's manager id, is empty. */
    class NoId : Application() {
        override fun getPackageName() = ""
    }

    @Test
    @Config(application = NoId::class)
    fun anInvalidIdGetsTheStandInManagerAndTheInterstitialLoadFailsWithTheError() {
        // Reports this process, under the application's process name, as a running process of the
        // activity manager.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo()
            .apply { pid = Process.myPid(); processName = app.applicationInfo.processName }))
        Robolectric.buildActivity(StartActivity::class.java).setup()
        // With an empty id, no manager is set and init logs "Not registered ID". The interstitial
        // then fails with the empty-id error, so the content holds no loaded ad.
        assertNull(AdsSettings.manager)
        assertTrue(ShadowLog.getLogsForTag("CAS").any { it.msg == "Init done. error=Not registered ID" })
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg.startsWith("Interstitial: Failed: ") && "CAS ID cannot be empty" in it.msg })
        assertNull(StartActivity.adManager!!.content!!.loadedAd)
    }
}
