package com.cymevia.sdk

import org.junit.Assert.assertEquals
import org.junit.Test

class KPErrorTest {

    @Test
    fun typedErrorsCarryTheirCodeAndMessage() {
        assertEquals("code::10404 message::No offers", KPError(KPError.Type.noOffer).toString())
        val bad = KPError(KPError.Type.loadFailedBadResponse)
        assertEquals(KPError.Type.loadFailed.message, bad.message)
        assertEquals(KPError.LOAD_FAILED_BAD_RESPONSE, bad.code)
    }
}
