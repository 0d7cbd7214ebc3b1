package app

import com.velvovik.sdk.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DependencyContainerTest {

    @Test
    fun invalidUnitLeavesOnlyItsFormatListAndIsLogged() {
        val unit = com.velvovik.internal.mediation.b_2("Vungle")
        val other = com.velvovik.internal.mediation.b_2("AdMob")
        val banners = arrayListOf<Any?>(unit, other)
        val interstitials = arrayListOf<Any?>(unit, other)
        val units = DependencyContainer()
        units.parentContainer = Any()
        units.tokenCreationEpochInSecs = arrayOf(banners, interstitials, null)
        units.declaredDependencies = com.velvovik.internal.content.j_2()

        units.disableConfiguration(AdFormat.INTERSTITIAL, unit)
        units.disableConfiguration(AdFormat.REWARDED, unit)

        assertEquals(listOf(unit, other), banners)
        assertEquals(listOf(other), interstitials)
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any { it.msg.endsWith("Vungle configuration disabled as invalid") })
    }
}
