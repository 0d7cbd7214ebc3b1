/*
 * Shared helpers for the Inneractive adapters: one maps SDK error codes to AdError, and the other
 * copies impression data onto an ad and then reports the impression.
 */
package com.velvovik.adapters.dtexchange

import com.velvovik.mediation.core.MediationAd
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import errors.AdError
import com.velvovik.mediation.core.*

internal fun InneractiveErrorCode?.toAdError(): AdError {
    // null and NO_FILL give NO_FILL, and timeouts and connection errors give NO_CONNECTION.
    // Configuration and unsupported cases give code 10 with the code's string form, initialization
    // errors give SESSION_NOT_STARTED, and all other codes give code 0.
    return when (this) {
        null,
        InneractiveErrorCode.NO_FILL -> AdError.NO_FILL
        InneractiveErrorCode.CONNECTION_ERROR,
        InneractiveErrorCode.CONNECTION_TIMEOUT,
        InneractiveErrorCode.LOAD_TIMEOUT,
        InneractiveErrorCode.IN_FLIGHT_TIMEOUT -> AdError.NO_CONNECTION
        InneractiveErrorCode.ERROR_CONFIGURATION_MISMATCH,
        InneractiveErrorCode.ERROR_CONFIGURATION_NO_SUCH_APPID,
        InneractiveErrorCode.SPOT_DISABLED,
        InneractiveErrorCode.UNSUPPORTED_SPOT,
        InneractiveErrorCode.NON_SECURE_CONTENT_DETECTED,
        InneractiveErrorCode.NATIVE_ADS_NOT_SUPPORTED_FOR_OS -> AdError(10, this.toString())
        InneractiveErrorCode.SDK_NOT_INITIALIZED,
        InneractiveErrorCode.SDK_NOT_INITIALIZED_OR_CONFIG_ERROR -> AdError.SESSION_NOT_STARTED
        else -> AdError(0, this.toString())
    }
}

internal fun applyImpression(ad: MediationAd, data: ImpressionData) {
    data.creativeId?.let { ad.setCreativeId(it) }
    val pricing = data.pricing
    // Revenue is set only for USD pricing; other currencies and missing pricing leave revenue
    // unset, but the impression is still reported.
    if (pricing != null && pricing.currency == "USD") {
        ad.setRevenue(pricing.value)
    }
    ad.getListener()?.onAdImpression(ad)
}
