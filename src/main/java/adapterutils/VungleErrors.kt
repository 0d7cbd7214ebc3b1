package adapterutils

import com.vungle.ads.VungleError
import errors.AdError

/** Vungle's no-ad answer is a no fill, an ad that did not load cannot play; other errors keep their message. */
fun VungleError.toAdError(): AdError = when (code) {
    // Only these two codes map to shared errors; every other Vungle code becomes code 0 with
    // Vungle's message.
    VungleError.NO_SERVE -> AdError.NO_FILL
    VungleError.AD_NOT_LOADED -> AdError.NOT_READY
    else -> AdError(0, errorMessage)
}
