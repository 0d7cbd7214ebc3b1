// Stand-in for Media3's ListenerSet.Event: what one listener is told.
package mediautil

interface MediaListenerEvent {
    fun invoke(t: Any?)
}
