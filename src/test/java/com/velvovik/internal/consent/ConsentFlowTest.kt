/*
 * Drives the consent flow under Robolectric and checks three results: the statuses passed to the
 * callback, whether a dialog is showing, and the privacy values stored in the SDK's own
 * preferences file. Services and its flowHost are shared singletons. setUp therefore resets the
 * context, preferences, privacy provider and host state before each test, and runs pool tasks
 * inline on the calling thread. Tests with the de-rDE qualifier run under a German locale.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import com.google.android.ump.FormError
import com.midatia.songs.player.R
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The host every flow reports to; tests read its status, platform and currentFlow.
     */
    private val host = Services.flowHost
    private val results = ArrayList<Int>()
    /**
     * Saved so tearDown can restore the pool's executor after setUp replaces it.
     */
    private val executor = AdsThreadPool.executor
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        Services.contextService.application = null
        Services.initContext(app)
        Services.preferences.onSharedPreferenceChanged(PreferenceManager.getDefaultSharedPreferences(app), null)
        Services.privacy.taggedAudience = 0
        Services.provider.apply { gdprStatus = 0; ccpaStatus = 0; regionCode = null }
        // Resets every host field a previous test's flow may have set, so no flow is current or in
        // progress.
        host.apply { currentFlow = null; inProgress = false; status = 0; platform = 0; listener = null }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = executor
    }

    private fun showFlow(showForm: Boolean) {
        // Runs a consent callback on this activity and collects each status it delivers into
        // results.
        ConsentCallback(activity, { results.add(it) }, showForm, false).run()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The SDK's own preferences, where the flow stores privacy_gdpr and privacy_ccpa.
     */
    private fun sdkPrefs() = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    private fun dialogShowing() = ShadowDialog.getLatestDialog()?.isShowing == true

    @Test
    @Config(qualifiers = "de-rDE")
    fun storedIabConsentIsAppliedWithoutDialog() {
        // IAB strings are stored before the flow starts, and the test expects them to be applied
        // without asking the user.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("IABTCF_PurposeConsents", "0111").putString("IABUSPrivacy_String", "1YY-").apply()
        showFlow(false)
        // Exactly one status, 3, is delivered, and no dialog appears.
        assertEquals(listOf(3), results)
        assertFalse(dialogShowing())
        // The stored values that result from the IAB strings above are gdpr 2 and ccpa 1.
        assertEquals(2, sdkPrefs().getInt("privacy_gdpr", 0))
        assertEquals(1, sdkPrefs().getInt("privacy_ccpa", 0))
    }

    @Test
    fun outsideGdprRegionClearsStoredStatuses() {
        sdkPrefs().edit().putInt("privacy_gdpr", 1).putInt("privacy_ccpa", 2).apply()
        // A region code of "br" makes the flow finish with status 4 and remove both stored privacy
        // keys.
        Services.provider.regionCode = "br"
        showFlow(false)
        assertEquals(listOf(4), results)
        assertFalse(dialogShowing())
        assertFalse(sdkPrefs().contains("privacy_gdpr"))
        assertFalse(sdkPrefs().contains("privacy_ccpa"))
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun googleFormAnswerIsReadFromIabStrings() {
        // With no stored consent a dialog opens, and host.platform is expected to be 0.
        showFlow(false)
        assertEquals(0, host.platform)
        // The dialog's content root holds a group of buttons, and the second one is tapped.
        val buttons = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        buttons.getChildAt(1).performClick()
        idle()
        assertEquals(listOf(3), results)
        assertEquals(2, sdkPrefs().getInt("privacy_gdpr", 0))
    }

    @Test
    fun googleFormErrorsMapToStatusesOrFallBackToDialog() {
        val flow = ConsentFlow(app).apply { cancelable = false }
        // Each pair gives a load error and the status it must produce. For code 3 the message
        // decides: "Activity is destroyed." gives 12, any other message gives 10.
        for ((error, status) in listOf(FormError(1, "x") to 10, FormError(2, "x") to 11,
            FormError(3, "Activity is destroyed.") to 12, FormError(3, "x") to 10, FormError(4, "x") to 11)) {
            // Set again before each error, since the host's status is read after each one.
            host.currentFlow = flow
            flow.handleLoadError(error)
            assertEquals(status, host.status)
        }
        host.currentFlow = flow
        // This code 1 message gets no status: the flow instead falls back to the SDK's own GDPR
        // dialog.
        flow.handleLoadError(FormError(1, "Invalid response from server"))
        assertTrue(host.currentFlow is GdprDialog)
        assertTrue(dialogShowing())
        // Accepting in the fallback dialog ends with status 3 and stores gdpr 1 and ccpa 2.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cas_consent_accept)!!.performClick()
        idle()
        assertEquals(3, host.status)
        assertEquals(1, sdkPrefs().getInt("privacy_gdpr", 0))
        assertEquals(2, sdkPrefs().getInt("privacy_ccpa", 0))
    }

    @Test
    fun networkErrorIsRetriedAfterASecond() {
        // No active network, so the first run fails with a network error.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        host.listener = ads.ConsentFlowListener { results.add(it) }
        // Allows two retries, and the one retry below uses up one of them.
        val flow = ConsentFlow(app).apply { retryCount = 2 }
        host.currentFlow = flow
        flow.run()
        idle()
        assertEquals(emptyList<Int>(), results)
        // Nothing is reported until the looper advances one second; the retry then finishes with
        // status 11 and the count drops from 2 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(11), results)
        assertEquals(1, flow.retryCount)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun flowWithoutActivityWaitsForTheNextOne() {
        // Clears the current activity, so the flow starts without one.
        Services.contextService.holder.activityRef = null
        host.showFlow({ results.add(it) }, true, false)
        // The flow exists and is in progress, but holds no activity yet.
        assertNull(host.currentFlow.let { (it as BaseConsentFlow).activity })
        assertTrue(host.inProgress)
        // Setting up a new activity lets the waiting flow show its dialog there.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(dialogShowing())
    }
}
