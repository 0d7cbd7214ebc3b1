/*
 * Tests StartActivity under Robolectric with ad mediation prepared before each case: the ads
 * thread pool runs tasks inline, and the main adapter gets a one-unit config and a reported init
 * success. Each test starts a fresh activity and drives it by clicks, key events and main-looper
 * time. The checks look at SoundPool plays, started intents, toasts, the preferens preferences,
 * analytics events and log lines. Network state, the Play Store package and service binding are
 * set through shadows to reach each branch.
 */
package com.midatia.songs.player

import adconfig.AdsSettings
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import java.time.Duration
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("preferens", Context.MODE_PRIVATE)
    /**
     * Taken when the test class is built, before setUp replaces it, so tearDown can put it back.
     */
    private val pool = AdsThreadPool.executor

    @Before
    fun setUp() {
        // Ad work runs on the calling thread, so its effects are visible as soon as each call
        // returns.
        AdsThreadPool.executor = Executor { it.run() }
        Services.contextService.application = null
        val units = JSONArray().put(JSONObject().put("net", "TestNet").put("label", "i").put("settings", "{\"inter_id\":\"i\"}"))
        val main = Services.obtainMainAdapter(app.packageName)
        // One TestNet unit labelled i, then a reported init success, both before any activity
        // starts.
        main.applyConfig(JSONObject().put("units", units).put("rates", JSONArray().put(JSONArray()).put(JSONArray().put(1.0))))
        main.config.onInitSuccess()
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun start() = Robolectric.buildActivity(StartActivity::class.java).setup()
    /**
     * True if the SoundPool shadow recorded a play of that raw resource since the last
     * clearPlayed.
     */
    private fun played(activity: StartActivity, res: Int) = shadowOf(activity.soundPool).wasResourcePlayed(res)
    private fun online(up: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Going offline clears the active NetworkInfo; online(true) keeps whichever network is
        // active now.
        shadowOf(cm).setActiveNetworkInfo(if (up) cm.activeNetworkInfo else null)
    }

    @Test
    fun sunRisesThenItsHandsTurnAndTheGreetingPlaysOnlyWithSoundOnAndExitHidden() {
        val activity = start().get()
        // After two seconds the hand animation is running and the greeting has played.
        idle(2000)
        assertEquals(View.VISIBLE, activity.sunHandImage.visibility)
        assertSame(activity.sunHandAnimation, activity.sunHandImage.animation)
        assertTrue(played(activity, R.raw.privet))

        shadowOf(activity.soundPool).clearPlayed()
        // With the exit layout shown, restarting the sun animation must not play the greeting.
        activity.exitLayout.visibility = View.VISIBLE
        activity.resetSunAnimation()
        idle(2000)
        assertFalse(played(activity, R.raw.privet))

        // SFX is read when the activity starts, so a new activity is needed to see it.
        prefs.edit().putBoolean("SFX", false).commit()
        val silent = start().get()
        idle(2000)
        assertFalse(played(silent, R.raw.privet))
    }

    @Test
    fun firstSunTapShowsHelpAndLaterTapsOpenPlayerHelpButtonShowsAndTapHides() {
        val activity = start().get()
        // On a first start the sun tap shows help and opens nothing; after help is hidden the next
        // tap opens Player, and saving then stores ferst_start as false.
        activity.sunBigImage.performClick()
        assertEquals(View.VISIBLE, activity.helpImage.visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.helpImage.performClick()
        assertEquals(View.GONE, activity.helpImage.visibility)
        activity.sunBigImage.performClick()
        assertEquals(Player::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.savePreferences()
        assertFalse(prefs.getBoolean("ferst_start", true))

        activity.helpButton.performClick()
        assertEquals(View.VISIBLE, activity.helpImage.visibility)
    }

    @Test
    fun soundButtonFlipsIconShowsToastAndSavesSfxThatPlayerReads() {
        val activity = start().get()
        activity.soundButton.performClick()
        assertEquals(R.drawable.sound_off, shadowOf(activity.soundButton.background).createdFromResId)
        assertEquals("Звуки ВЫКЛ.", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("SFX", true))
        // Player reads the same SFX key, so one built now has sounds off.
        assertFalse(Robolectric.buildActivity(Player::class.java).setup().get().sfxEnabled)
        activity.soundButton.performClick()
        assertEquals(R.drawable.sound_on, shadowOf(activity.soundButton.background).createdFromResId)
        assertTrue(prefs.getBoolean("SFX", false))
    }

    @Test
    fun shareSendsTheStoreLinkOnlineElseAToast() {
        val activity = start().get()
        activity.shareButton.performClick()
        // Sharing starts a chooser, so the SEND intent is its EXTRA_INTENT, and its text ends with
        // this package's store link.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=" + app.packageName))
        // Offline, share starts nothing and shows a toast instead.
        online(false)
        activity.shareButton.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("Необходимо подключение к интеренету", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun exitAndBackSaveSayGoodbyeAndLeaveAfterASecondExitOfflineLeavesAtOnce() {
        val activity = start().get()
        // Exiting saves visitCount under voit_me and plays the goodbye sound.
        activity.visitCount = 7
        activity.exitButton.performClick()
        assertEquals(7, prefs.getInt("voit_me", 0))
        assertTrue(played(activity, R.raw.byby))
        // The finish comes between 900 and 1100 ms after the exit click.
        idle(900)
        assertFalse(activity.isFinishing)
        idle(200)
        assertTrue(activity.isFinishing)

        val back = start().get()
        // onKeyDown returns false for back, and the activity finishes within 1.1 s.
        assertFalse(back.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        idle(1100)
        assertTrue(back.isFinishing)

        val offline = start().get()
        // Offline, exit finishes at once with no delay.
        online(false)
        offline.exitButton.performClick()
        assertTrue(offline.isFinishing)
    }

    @Test
    fun adsButtonToastAppLinksAndRate() {
        val activity = start().get()
        // A short click on the ads button only asks for a long press.
        activity.findViewById<View>(R.id.bt_ads)!!.performClick()
        assertEquals("Необходимо долгое нажатие", ShadowToast.getTextOfLatestToast())
        // Each app button and the rate button must open ACTION_VIEW with its URL; the rate click
        // is then saved as app_rate.
        val links = listOf(R.id.app1 to activity.app1Url, R.id.app2 to activity.app2Url, R.id.app3 to activity.app3Url,
            R.id.app4 to activity.app4Url, R.id.app5 to activity.app5Url, R.id.app6 to activity.app6Url,
            R.id.appRate to "https://play.google.com/store/apps/details?id=" + app.packageName)
        for ((id, url) in links) {
            activity.findViewById<View>(id)!!.performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(url, intent.dataString)
        }
        activity.savePreferences()
        assertTrue(prefs.getBoolean("app_rate", false))
    }

    @Test
    fun daysSinceTheFirstStartAreLogged() {
        // Fetched once as a live list and cleared before each case below.
        val events = FirebaseAnalytics.getInstance(app).events
        start().get().savePreferences()
        // A start with no saved start time logs no events.
        assertTrue(events.isEmpty())
        val day = 24 * 60 * 60 * 1000L
        for ((days, names) in listOf(5 to listOf("days_in_app"), 8 to listOf("days7_in_app", "days_in_app"),
                20 to listOf("days15_in_app", "days_in_app"), 31 to listOf("days30_in_app", "days_in_app"))) {
            events.clear()
            // Setting current_time N days and one second back makes the next start count N days: 5
            // logs only days_in_app, while 8, 20 and 31 first log the days7, days15 or days30
            // event, each carrying days = N.
            prefs.edit().putLong("current_time", System.currentTimeMillis() - days * day - 1000).commit()
            start()
            assertEquals(names, events.map { it.first })
            assertEquals(days.toLong(), events[0].second.getLong("days"))
        }
    }

    private fun referrerLog() = ShadowLog.getLogsForTag("InstallReferrerClient").map { it.msg }

    /**
     * Installs a Play Store package with the given versionCode and makes its install-referrer
     * service resolvable and bindable to an empty Binder.
     */
    private fun playStore(version: Int) {
        val component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = component.packageName
            versionCode = version
            applicationInfo = ApplicationInfo().apply { packageName = component.packageName }
        })
        pm.addServiceIfNotPresent(component)
        pm.addIntentFilterForService(component, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(component, Binder())
    }

    @Test
    fun installReferrerSetUpReportsEachResult() {
        start()
        // With no store package, the service is reported unavailable and set-up finishes with code
        // 2.
        assertTrue(referrerLog().containsAll(listOf("Install Referrer service unavailable on device.", "Install referrer set-up finished: 2")))

        ShadowLog.clear()
        // versionCode 80837299 is refused as too old, while 80837300 below is accepted.
        playStore(80837299)
        start()
        assertTrue(referrerLog().containsAll(listOf("Play Store missing or incompatible. Version 8.3.73 or later required.", "Install referrer set-up finished: 2")))

        ShadowLog.clear()
        playStore(80837300)
        val client = start().get().installReferrerClient!!
        // idle(0) runs the queued connection callback; then state is 2, a service is held and
        // set-up finishes with 0.
        idle(0)
        assertEquals(2, client.state)
        assertNotNull(client.service)
        assertTrue(referrerLog().containsAll(listOf("Service was bonded successfully.", "Install referrer set-up finished: 0")))

        ShadowLog.clear()
        // If the bind action is refused, state stays 0 and set-up finishes with 1.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        assertEquals(0, start().get().installReferrerClient!!.state)
        assertTrue(referrerLog().containsAll(listOf("Connection to service is blocked.", "Install referrer set-up finished: 1")))

        ShadowLog.clear()
        // A SecurityException from bindService is logged as no permission and set-up finishes with
        // 4.
        shadowOf(app).setThrowInBindService(SecurityException())
        start()
        assertTrue(referrerLog().containsAll(listOf("No permission to connect to service.", "Install referrer set-up finished: 4")))
    }

    @Test
    fun sdkSetUpTagsChildrenSavesCoppaAndStartsTheManagerInTheMainProcessOnly() {
        // In the main process, starting tags the audience as 1, saves privacy_coppa 1 and makes
        // one content holder the manager, whose handler serves as both contents' event queue.
        Services.initialize(app)
        start()
        assertEquals(1, Services.privacy.taggedAudience)
        assertEquals(1, app.getSharedPreferences("com.cleversolutions.ads.file", 0).getInt("privacy_coppa", 0))
        val holder = Services.findAdapter(app.packageName)!!.contentHolder!!
        assertSame(holder, AdsSettings.manager)
        assertEquals(app.packageName, holder.managerId)
        assertSame(holder.contentHandler, holder.interstitialContent!!.eventQueue)
        assertSame(holder.contentHandler, holder.rewardedContent!!.eventQueue)
        // A second start keeps the same holder.
        assertSame(holder, start().let { Services.findAdapter(app.packageName)!!.contentHolder })

        // Next the process is named as a secondary one with debug mode on: start must leave the
        // manager unset, clear debug mode and log the second-process message.
        AdsSettings.manager = null
        Services.debugMode = true
        val am = app.getSystemService(ActivityManager::class.java)
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            processName = app.packageName + ":metrica"
        }))
        start()
        assertFalse(Services.debugMode)
        assertNull(AdsSettings.manager)
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg.startsWith("Second process initialized!") })
    }
}
