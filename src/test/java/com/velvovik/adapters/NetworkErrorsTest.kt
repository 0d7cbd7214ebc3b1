package com.velvovik.adapters

import adapterutils.toAdError
import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdError
import com.velvovik.adapters.google.toAdError
import com.velvovik.adapters.inmobi.InMobiHelper
import com.vungle.ads.VungleError
import errors.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import utils.adError
import utils.toAdError

/** Each network's load errors become the SDK's codes: no fill, no connection, bad setup, other. */
class NetworkErrorsTest {

    @Test
    fun networkErrorsMapToTheSdkCodes() {
        assertSame(AdError.NO_FILL, LoadAdError(3, "No fill.").toAdError())
        assertSame(AdError.NO_CONNECTION, LoadAdError(2, "Network").toAdError())
        assertEquals(10, LoadAdError(1, "Invalid request").toAdError().code)
        assertEquals("Other", LoadAdError(0, "Other").toAdError().message)

        assertSame(AdError.NO_FILL, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.NO_FILL, null)))
        assertSame(AdError.NO_CONNECTION, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.NETWORK_UNREACHABLE, null)))
        assertSame(AdError.EXPIRED, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.AD_NO_LONGER_AVAILABLE, null)))
        assertEquals(10, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.CONFIGURATION_ERROR, "Bad")).code)

        assertSame(AdError.NO_FILL, IronSourceError(509, "No ads to show").toAdError())
        assertEquals(0, IronSourceError(1, "Init").toAdError().code)
        assertSame(AdError.NO_FILL, LevelPlayAdError(509, "No fill").adError)

        assertSame(AdError.NO_FILL, VungleError(VungleError.NO_SERVE, "No ad").toAdError())
        assertSame(AdError.NOT_READY, VungleError(VungleError.AD_NOT_LOADED, "Not loaded").toAdError())
    }
}
