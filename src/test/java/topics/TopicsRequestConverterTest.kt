/*
 * Robolectric tests that TopicsRequestConverter copies a request's SDK name and observation flag
 * onto the platform request, that Topics equality ignores the order of topic ids, and that
 * TopicsRequest equality includes the flag.
 */
package topics

import android.adservices.topics.TopicsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TopicsRequestConverterTest {

    @Test
    fun requestIsCopiedOntoThePlatformRequest() {
        val converter = TopicsRequestConverter(TopicsManager(RuntimeEnvironment.getApplication()))
        val platform = converter.toGetTopicsRequest(TopicsRequest("sdk", true))
        assertEquals("sdk", platform.adsSdkName)
        assertEquals(true, platform.shouldRecordObservation())
    }

    @Test
    fun topicsCompareWithoutOrder() {
        assertEquals(Topics(listOf(1, 2)), Topics(listOf(2, 1)))
        assertNotEquals(Topics(listOf(1, 2)), Topics(listOf(1, 3)))
        assertNotEquals(TopicsRequest("sdk", true), TopicsRequest("sdk", false))
    }
}
