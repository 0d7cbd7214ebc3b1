// Stand-in for ExoPlayer 2's DrmSessionEventListener.EventDispatcher.
package exodrm

interface ExoDrmEventDispatcher {
    fun onSessionManagerError(error: Exception)
}
