// Stand-in for Media3's MediaSourceHolder: periods of one playlist item.
package player

class SourceHolder(@JvmField val uid: Any?) {
    @JvmField
    val mediaPeriodIds = ArrayList<Any?>()
    @JvmField
    var firstWindowIndex = 0
}
