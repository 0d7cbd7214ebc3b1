/*
 * Checks that OMSessionAdapterSafeStateDecorator forwards start only the first time and finish
 * only once after a start. A finish before any start, repeated starts or finishes, and a start
 * after finishing all reach nothing.
 */
package com.cymevia.sdk.omid

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OMSessionAdapterSafeStateDecoratorTest {

    @Test
    fun sessionStartsOnceAndFinishesOnceAfterStarting() {
        val calls = mutableListOf<String>()
        val session = OMSessionAdapterSafeStateDecorator(object : OMSessionAdapter {
            override fun start() { calls += "start" }
            override fun finish() { calls += "finish" }
        })
        session.finish()
        session.start()
        session.start()
        session.finish()
        session.finish()
        session.start()
        assertEquals(listOf("start", "finish"), calls)
    }
}
