// Stand-in for ExoPlayer 2's ListenerSet.Event.
package playerutil

interface ExoListenerEvent {
    fun invoke(t: Any?)
}
