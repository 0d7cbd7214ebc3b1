/*
 * Checks the consent flow that starts with StartActivity, using Services.flowHost to observe its
 * outcome. With default qualifiers, the children audience ends the flow with status 4 and no
 * dialog. Under a German locale the consent form is shown, and clicking Consent or Do not consent
 * ends the flow with status 3 and stores gdpr 1 or 2 in the SDK's shared preferences. Provider and
 * host state live in the shared Services object, so they are reset before each test.
 */
package com.midatia.songs.player

import adconfig.AdsSettings
import android.content.Context
import android.os.Looper
import android.preference.PreferenceManager
import android.view.ViewGroup
import android.widget.Button
import androidx.emoji2.text.n_2
import com.velvovik.internal.mediation.ManagerBuilder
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
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ConsentFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured once; setUp resets its flow, progress flag and status before each test.
     */
    private val host = Services.flowHost
    private val pool = AdsThreadPool.executor

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        Services.contextService.application = null
        // GDPR and CCPA statuses start at 0 with no region, so answers from earlier tests do not
        // carry over.
        Services.provider.apply { gdprStatus = 0; ccpaStatus = 0; regionCode = null }
        host.apply { currentFlow = null; inProgress = false; status = 0 }
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The SDK's own preferences file, where the GDPR answer is written as privacy_gdpr.
     */
    private fun sdkPrefs() = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)

    @Test
    fun childrenAudienceOfTheStartEndsTheFlowWithoutDialog() {
        Robolectric.buildActivity(StartActivity::class.java).setup()
        idle()
        assertEquals(4, host.status)
        assertFalse(host.inProgress)
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** In the EEA, Google's consent form (the manifest's app id) asks; its answer is stored. */
    @Test
    @Config(qualifiers = "de-rDE")
    fun otherAudienceIsAskedAndConsentOrNotIsStored() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // A builder whose casId is the package name, handed to the flow together with the current
        // manager.
        val builder = ManagerBuilder().apply { casId = app.packageName }
        for ((button, gdpr) in listOf("Consent" to 1, "Do not consent" to 2)) {
            // Each round clears the default preferences and resets the tagged audience and GDPR
            // status, so the round starts with no stored answer.
            PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit()
            Services.privacy.taggedAudience = 0
            Services.provider.gdprStatus = 0
            // Runs the flow task on the pool, which is synchronous here, with the builder, the
            // manager, the activity and 16.
            AdsThreadPool.execute(n_2(builder, AdsSettings.manager, activity, 16))
            idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // The form's buttons sit in the first child of the dialog's content frame, and exactly
            // one of them must carry the label.
            val buttons = dialog.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
            (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.single { it.text == button }.performClick()
            idle()
            assertFalse(dialog.isShowing)
            // Either answer ends the flow with status 3; only the stored GDPR value differs, 1 for
            // Consent and 2 for the refusal.
            assertEquals(3, host.status)
            assertEquals(gdpr, sdkPrefs().getInt("privacy_gdpr", 0))
        }
    }
}
