/*
 * Checks how the Google and InMobi adapters translate fixed load failures into AdError, comparing
 * by identity where a shared AdError instance is expected.
 */
package com.velvovik.adapters

import com.google.android.gms.ads.LoadAdError
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode
import com.velvovik.adapters.google.toAdError
import com.velvovik.adapters.inmobi.InMobiHelper
import errors.AdError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

/** Each network's load errors become the SDK's codes: no fill, no connection, bad setup, other. */
class NetworkErrorsTest {

    @Test
    fun networkErrorsMapToTheSdkCodes() {
        assertSame(AdError.NO_FILL, LoadAdError(3, "No fill.").toAdError())
        assertSame(AdError.NO_CONNECTION, LoadAdError(2, "Network").toAdError())
        // An invalid request maps to code 10, the same code InMobi's configuration error gets
        // below.
        assertEquals(10, LoadAdError(1, "Invalid request").toAdError().code)
        // An unrecognized code keeps the network's own message in the SDK error.
        assertEquals("Other", LoadAdError(0, "Other").toAdError().message)

        assertSame(AdError.NO_FILL, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.NO_FILL, null)))
        assertSame(AdError.NO_CONNECTION, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.NETWORK_UNREACHABLE, null)))
        // An ad no longer available maps to the expired error rather than to no fill.
        assertSame(AdError.EXPIRED, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.AD_NO_LONGER_AVAILABLE, null)))
        assertEquals(10, InMobiHelper.toLoadError(InMobiAdRequestStatus(StatusCode.CONFIGURATION_ERROR, "Bad")).code)
    }
}
