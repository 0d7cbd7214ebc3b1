/*
 * Robolectric tests of the waterfall that loads an interstitial from TestNet units. The content
 * helper applies a config of units and rates to a manager and returns an interstitial for it.
 * TestNetAdapter lists in loads each unit it is asked to load and answers per unit from answers;
 * both are cleared before each test. The tests advance the main looper's clock to check that a
 * unit takes over after a failure and after a timeout, that units priced under the request floor
 * are skipped, and that reload delays grow with the attempt.
 */
package com.velvovik.internal.mediation

import android.os.Looper
import com.velvovik.adapters.testnet.TestNetAd
import com.velvovik.adapters.testnet.TestNetAdapter
import com.velvovik.adapters.testnet.TestNetAdapter.Companion.FAIL
import com.velvovik.adapters.testnet.TestNetAdapter.Companion.TIMEOUT
import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import java.time.Duration
import java.util.concurrent.Executor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WaterfallTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val pool = AdsThreadPool.executor

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { it.run() }
        Services.initialize(RuntimeEnvironment.getApplication())
        TestNetAdapter.loads.clear()
        TestNetAdapter.answers.clear()
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
    }

    /** An interstitial of a manager whose config lists TestNet units (label = unit id) at their rates. */
    private fun content(casId: String, settings: String, vararg units: Pair<String, Double>): InterstitialContent {
        val list = JSONArray()
        val rates = JSONArray()
        for ((id, rate) in units) {
            // A unit labelled "noid" has no unit id in its settings.
            val settings = if (id == "noid") "{}" else "{\"inter_id\":\"$id\"}"
            list.put(JSONObject().put("net", "TestNet").put("label", id).put("settings", settings))
            rates.put(rate)
        }
        // The rates fill the second of two rate lists, the first left empty; settings holds
        // manager-wide keys such as reload_delay_sec.
        Services.obtainMainAdapter(casId).applyConfig(
            JSONObject().put("units", list).put("rates", JSONArray().put(JSONArray()).put(rates))
                .put("settings", JSONObject(settings))
        )
        return InterstitialContent(casId)
    }

    @Test
    fun unitsAreTriedInOrderAndTheNextTakesOverAfterFailureAndTimeout() {
        TestNetAdapter.answers["a"] = FAIL
        TestNetAdapter.answers["b"] = TIMEOUT
        val content = content("wf.order", "{}", "a" to 3.0, "b" to 2.0, "c" to 1.0)

        content.loadInstance(null, 0)
        // Running only the tasks already due: a fails at once and b is asked but holds its answer,
        // so nothing is loaded yet.
        looper.idle()
        assertEquals(listOf("a", "b"), TestNetAdapter.loads)
        assertNull(content.loadedAd)

        // Within ten seconds b's load times out, and c, the last unit, is asked and kept.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(listOf("a", "b", "c"), TestNetAdapter.loads)
        assertEquals("c", (content.loadedAd as TestNetAd).unitId)
    }

    @Test
    fun unitsPricedUnderTheRequestFloorAreNotTried() {
        TestNetAdapter.answers["a"] = FAIL
        val content = content("wf.floor", "{}", "a" to 3.0, "b" to 2.0)
        // With a floor of 2.5, a at 3.0 is tried and fails; b at 2.0 is under the floor, so the
        // waterfall ends without it.
        content.request.price = 2.5

        content.loadInstance(null, 0)
        looper.idle()
        assertEquals(listOf("a"), TestNetAdapter.loads)
        assertNull(content.loadedAd)
    }

    @Test
    fun failedLoadsReloadAfterTheConfiguredDelayTimesTheAttempt() {
        TestNetAdapter.answers["a"] = FAIL
        val content = content("wf.reload", "{\"reload_delay_sec\":2}", "a" to 1.0, "noid" to 0.5)

        content.updateAutoReload(true)
        looper.idle()
        assertEquals(1, content.reloadCount)
        // Attempt 1 waits 1 × 2 s: nothing at 1999 ms, the next load at 2000 ms.
        looper.idleFor(Duration.ofMillis(1999))
        assertEquals(1, content.reloadCount)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(2, content.reloadCount)
        // Attempt 2 waits 2 × 2 s = 4000 ms, so the third load comes 6000 ms after the first.
        looper.idleFor(Duration.ofMillis(3999))
        assertEquals(2, content.reloadCount)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(3, content.reloadCount)
        // The failed unit waits out its penalty instead of loading again.
        assertEquals(listOf("a"), TestNetAdapter.loads)
    }
}
