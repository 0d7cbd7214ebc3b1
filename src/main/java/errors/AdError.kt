/*
 * Error values for ad loads and shows: each carries a numeric code, and a message that falls back
 * to a text chosen by the code when none is given. The companion holds shared instances, some
 * under two names for one object, so a reference comparison matches either name.
 */
package errors

/**
 * A load or show failure: a code the SDK acts on, and a message for the log.
 */
open class AdError(@JvmField val code: Int, message: String?) {

    val message: String = message ?: describe(code)

    fun message(): String = message

    override fun toString(): String = message

    companion object {
        @JvmField val NO_FILL = AdError(3, null)
        @JvmField val EXPIRED = AdError(4, null)
        @JvmField val NOT_INITIALIZED = AdError(7, null)
        @JvmField val TIMEOUT = AdError(8, null)
        @JvmField val NO_CONNECTION = AdError(9, null)
        @JvmField val NOT_READY = AdError(1, "Ad not ready")
        @JvmField val LOAD_FAILED = NOT_READY
        @JvmField val Internal = AdError(0, null)
        @JvmField val NoFill = NO_FILL
        @JvmField val ConnectionError = NO_CONNECTION
        @JvmField val ShowAfterLoadedAd = EXPIRED

        /**
         * Codes 10 to 13 have texts here but no shared instance; any code not listed, such as 0 or
         * 1, reads "Internal error".
         */
        fun describe(code: Int): String = when (code) {
            3 -> "No Fill"
            4 -> "Ad expired"
            7 -> "Not initialized"
            8 -> "Timeout"
            9 -> "No internet connection detected"
            10 -> "Invalid configuration"
            11 -> "Interval between ads has not yet passed"
            12 -> "Another ad is already being displayed"
            13 -> "Application is not in the foreground"
            else -> "Internal error"
        }
    }
}
