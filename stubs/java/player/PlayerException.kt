// Stand-in for Media3's ExoPlaybackException.
package player

class PlayerException(message: String?, cause: Throwable?) : Exception(message, cause)
