// Stand-in for ExoPlayer 2's player listener wrapper: the player whose metadata it reports.
package exo

class ExoPlayerEventSource(@JvmField val player: Player) {
    class Player(@JvmField val mediaMetadata: ExoMediaDetails)
}
