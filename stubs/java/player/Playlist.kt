// Stand-in for Media3's playlist (MediaSourceList): its uid marker.
package player

object Playlist {
    @JvmField
    val MARKER = Any()
}
