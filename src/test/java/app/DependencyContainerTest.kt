/*
 * Robolectric tests of format unit lists and of dependency lookup through a parent container. The
 * first puts the same two units in the banner and interstitial lists, then expects that removing
 * one from the interstitial list leaves the banner list untouched and logs a warning naming that
 * unit. The second declares the marker type and expects the lookup to return the parent's own
 * instance.
 */
package app

import android.util.Log
import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.main.MediationUnits
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.sdk.AdFormat
import components.DependencyKey
import components.DependencyResolver
import markers.ComponentTypeMarker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DependencyContainerTest {

    @Test
    fun invalidUnitLeavesOnlyItsFormatListAndIsLogged() {
        val units = MediationUnits(MainAdConfig(), ServiceFactory())
        val unit = AdSourceUnit(JSONObject().put("net", "Vungle"))
        val other = AdSourceUnit(JSONObject().put("net", "AdMob"))
        units.formatUnits[AdFormat.BANNER.index] = arrayListOf(unit, other)
        units.formatUnits[AdFormat.INTERSTITIAL.index] = arrayListOf(unit, other)

        units.removeUnit(AdFormat.INTERSTITIAL, unit)
        // The rewarded list was never filled, so this also checks that removal there does not
        // throw.
        units.removeUnit(AdFormat.REWARDED, unit)

        assertEquals(listOf(unit, other), units.formatUnits[AdFormat.BANNER.index])
        assertEquals(listOf(other), units.formatUnits[AdFormat.INTERSTITIAL.index])
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any {
            it.type == Log.WARN && it.msg == "Main: " + unit.getDisplayName() + " configuration disabled as invalid"
        })
    }

    @Test
    fun declaredMarkerIsTheParentsInstance() {
        val marker = object : ComponentTypeMarker {}
        val container = DependencyContainer()
        container.declaredDependencies = setOf(DependencyKey.of(ComponentTypeMarker::class.java))
        container.parentContainer = object : DependencyResolver {
            override fun <T> getDependency(cls: Class<T>): T? = cls.cast(marker)
            override fun <T> getProvider(cls: Class<T>) = TODO()
            override fun <T> getProvider(key: DependencyKey<T>) = TODO()
            override fun <T> getInstance(key: DependencyKey<T>) = TODO()
            override fun <T> setOf(key: DependencyKey<T>) = TODO()
        }

        assertSame(marker, container.getDependency(ComponentTypeMarker::class.java))
    }
}
