// Stand-in for Media3's player listener wrapper: the player whose metadata it reports.
package player

class PlayerEventSource(@JvmField val player: PlayerImpl)
