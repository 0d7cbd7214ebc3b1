/*
 * Maps an SDK error code onto the shared AdError values, keeping the SDK's own message for any
 * code not listed.
 */
package adutils

import com.cymevia.sdk.KPError
import errors.AdError

fun KPError.toAdError(): AdError = when (code) {
    KPError.NO_FILL -> AdError.NO_FILL
    KPError.NETWORK_ERROR -> AdError.NO_CONNECTION
    KPError.SDK_INIT_ERROR_CODE -> AdError.NOT_INITIALIZED
    else -> AdError(0, message)
}
