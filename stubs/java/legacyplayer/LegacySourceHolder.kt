// Stand-in for ExoPlayer 2's MediaSourceHolder: periods of one playlist item.
package legacyplayer

class LegacySourceHolder(@JvmField val uid: Any?) {
    @JvmField
    val mediaPeriodIds = ArrayList<Any?>()
    @JvmField
    var firstWindowIndex = 0
}
