/*
 * Robolectric tests of recording and billing an ad impression. setUp swaps AdsThreadPool.executor
 * for one that runs each task at once on the calling thread and re-initializes Services, so
 * effects can be checked right after each call; tearDown puts back the executor saved when the
 * test was built. One test follows an impression into the revenue and count totals, shared
 * preferences and the log, then repeats the callback. The other checks the debug log lines that
 * billing writes for a price drop and for an undisclosed price.
 */
package com.velvovik.internal.content

import android.util.Log
import com.velvovik.adapters.testnet.TestNetAd
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.sdk.base.AdsThreadPool
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdImpressionTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pool = AdsThreadPool.executor

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        Services.contextService.application = null
        Services.initialize(app)
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
    }

    @Test
    fun impressionAddsItsRoundedRevenueToTheTotalsAndReportsIt() {
        val content = InterstitialContent("imp.revenue")
        val ad = TestNetAd("u1", 1.23456)
        content.assignAd(ad)
        val count = Services.impressionCount
        val total = Services.totalRevenue

        content.recordImpression(ad)

        // 1.23456 rounds to three decimals, 1.235; the total then grows by 1235, that revenue in
        // thousandths, and the log shows 1.235 / 1000 = $0.001235.
        assertEquals(1.235, content.impression!!.revenue, 0.0)
        assertEquals(count + 1, Services.impressionCount)
        assertEquals(total + 1235, Services.totalRevenue)
        val prefs = app.getSharedPreferences("com.cleversolutions.ads.file", 0)
        // The -1 defaults make a missing key fail the check instead of matching a zero total.
        assertEquals(Services.totalRevenue, prefs.getLong("prefs_impression_revenue", -1))
        assertEquals(Services.impressionCount, prefs.getInt("prefs_impression_depth", -1))
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any {
            it.msg.startsWith("Interstitial Ad Impression TestNet | Value > \$0.001235 | UnitId: u1")
        })
        // A second impression callback of the same ad is not billed again.
        content.recordImpression(ad)
        assertEquals(count + 1, Services.impressionCount)
    }

    @Test
    fun billingFlagsARevenueDropAndAnUndisclosedPrice() {
        Services.debugMode = true
        val dropped = TestNetAd("u2", 1.0)
        val impression = AdImpression(dropped, com.velvovik.sdk.AdFormat.INTERSTITIAL, "imp.drop", 0L, 0)
        dropped.price = 0.7
        impression.onBilling(dropped, DebugUnit { "Test" })
        // The price fell from 1.0 to 0.7, a 30% drop, past the 20% the log line names; the revenue
        // still takes the new price.
        assertEquals(0.7, impression.revenue, 0.0)

        val undisclosed = TestNetAd("u3", 0.0, accuracy = 0)
        AdImpression(undisclosed, com.velvovik.sdk.AdFormat.INTERSTITIAL, "imp.drop", 0L, 0)
            .onBilling(undisclosed, DebugUnit { "Test" })
        Services.debugMode = false
        val logs = ShadowLog.getLogsForTag("CAS.AI")
        assertTrue(logs.any { it.msg == "Test > TestNet: Revenue fell more than 20%" })
        assertTrue(logs.any { it.type == Log.WARN && it.msg == "Test > TestNet: Revenue undisclosed" })
    }
}
