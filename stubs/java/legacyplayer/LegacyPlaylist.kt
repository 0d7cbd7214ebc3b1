// Stand-in for ExoPlayer 2's playlist (MediaSourceList): its uid marker.
package legacyplayer

object LegacyPlaylist {
    @JvmField
    val MARKER = Any()
}
