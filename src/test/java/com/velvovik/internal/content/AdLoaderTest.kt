/*
 * Robolectric test of a load error on the main unit with auto reload on. setUp's executor only
 * collects posted tasks in a list and never runs them. The test expects the error alone to count
 * one reload and to leave the request on the main unit.
 */
package com.velvovik.internal.content

import com.velvovik.internal.content.screen.InterstitialContent
import com.velvovik.internal.main.CoreMediation
import com.velvovik.internal.services.Services
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {
    private val pool = AdsThreadPool.executor
    private val tasks = ArrayList<Runnable>()

    @Before
    fun setUp() {
        AdsThreadPool.executor = Executor { tasks.add(it) }
        Services.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        AdsThreadPool.executor = pool
    }

    @Test
    fun aRejectedLoadOnTheMainUnitFailsAndWaitsForTheReload() {
        val content = InterstitialContent("ldr.main")
        content.autoReload = true
        content.request.unit = CoreMediation.mainUnit

        content.onLoadError(content.request, AdError(2, null))

        // The count is already 1 though none of the queued tasks has run.
        assertEquals(1, content.reloadCount)
        assertEquals(CoreMediation.mainUnit, content.request.unit)
    }
}
