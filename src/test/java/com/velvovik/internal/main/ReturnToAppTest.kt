/*
 * setUp points the SDK at the config server through a system property, runs pool tasks inline,
 * zeroes the last ad shown time, turns on debug mode and starts a fresh activity. tearDown undoes
 * each of these and clears ScreenAd.current, so a shown ad does not carry into another test. The
 * test loads an interstitial, queues it for the return and expects it on screen only after the
 * activity comes back from the background.
 */
package com.velvovik.internal.main

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import com.midatia.songs.player.HostNetwork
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
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK started for a manager id fetches its config from the config server stand-in and fills
 * through AdMob units; an ad queued for the return to the app shows when the activity comes back.
 */
@RunWith(RobolectricTestRunner::class)
class ReturnToAppTest {
    private val folder: File = Files.createTempDirectory("config").toFile()
    private val server = ConfigServer(folder)
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val controller = Robolectric.buildActivity(Activity::class.java)
    private val activity get() = controller.get()
    private val pool = AdsThreadPool.executor
    /**
     * Saved at construction so tearDown can restore the shared tracker's value, which setUp sets
     * to 0.
     */
    private val shownTime = Services.showTracker.adShownTime

    @Before
    fun setUp() {
        System.setProperty("velvovik.config.endpoint", server.url)
        HostNetwork.online()
        AdsThreadPool.executor = Executor { it.run() }
        Services.showTracker.adShownTime = 0
        Services.contextService.application = null
        Services.initialize(RuntimeEnvironment.getApplication())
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
    }

    /**
     * Advances the paused main looper by one second and runs every task due by then.
     */
    private fun idle() = looper.idleFor(Duration.ofSeconds(1))

    @Test
    fun returnToAppShowsTheQueuedAd() {
        // One AdMob unit with inter_id r1; its rate goes in the second rates list, the first left
        // empty, as WaterfallTest also builds it.
        File(folder, "fill.return.json").writeText("""{"units":[{"net":"AdMob","settings":{"inter_id":"r1"}}],"rates":[[],[1]]}""")
        Services.obtainMainAdapter("fill.return").config.addListener("fill.return", null)?.prepareInit()
        val content = InterstitialContent("fill.return")
        content.loadInstance(activity, 0)
        idle()
        Services.returnToAppAds.queue.add(WeakReference(content))

        controller.pause().stop()
        idle()
        // Going to the background alone does not show the queued ad.
        assertNull(ScreenAd.current)
        controller.restart().start().resume()
        idle()
        assertSame(content, ScreenAd.current)
        val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!
        (screen.getChildAt(screen.childCount - 1) as ViewGroup).getChildAt(1).performClick()
        idle()
    }
}
