// Stand-in for Media3's ProgressiveMediaPeriod: the state its seek map step sets.
package source

import extractor.SeekMap

abstract class ProgressiveMediaPeriod(@JvmField val listener: Listener) {
    interface Listener {
        fun onSourceInfoRefreshed(durationUs: Long, isSeekable: Boolean, isLive: Boolean)
    }

    @JvmField
    var seekMap: SeekMap? = null
    @JvmField
    var icyHeaders: Any? = null
    @JvmField
    var durationUs = -9223372036854775807L
    @JvmField
    var isLengthKnown = false
    @JvmField
    var isLive = false
    @JvmField
    var dataType = 1
    @JvmField
    var prepared = false

    abstract fun maybeFinishPrepare()
}
