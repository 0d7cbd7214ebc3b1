// Stand-in for Media3's Timeline.Period.
package mediamodel

class Period {
    @JvmField
    var uid: Any? = null
    @JvmField
    var positionInWindowUs = 0L
}
