// Stand-in for Media3's ExoPlayerImpl.ComponentListener (also named player.PlayerEventRelay): the listener of one player.
package player

import render.VideoRendererListener

class ComponentListener(@JvmField val player: PlayerImpl) : VideoRendererListener
