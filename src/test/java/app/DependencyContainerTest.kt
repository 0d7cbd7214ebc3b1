package app

import android.util.Log
import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.main.MediationUnits
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.sdk.AdFormat
import org.json.JSONObject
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
        val units = MediationUnits(MainAdConfig(), ServiceFactory())
        val unit = AdSourceUnit(JSONObject().put("net", "Vungle"))
        val other = AdSourceUnit(JSONObject().put("net", "AdMob"))
        units.formatUnits[AdFormat.BANNER.index] = arrayListOf(unit, other)
        units.formatUnits[AdFormat.INTERSTITIAL.index] = arrayListOf(unit, other)

        units.removeUnit(AdFormat.INTERSTITIAL, unit)
        units.removeUnit(AdFormat.REWARDED, unit)

        assertEquals(listOf(unit, other), units.formatUnits[AdFormat.BANNER.index])
        assertEquals(listOf(other), units.formatUnits[AdFormat.INTERSTITIAL.index])
        assertTrue(ShadowLog.getLogsForTag("CAS.AI").any {
            it.type == Log.WARN && it.msg == "Main: " + unit.P() + " configuration disabled as invalid"
        })
    }
}
