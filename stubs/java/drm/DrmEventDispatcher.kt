// Stand-in for Media3's DrmSessionEventListener.EventDispatcher.
package drm

interface DrmEventDispatcher {
    fun onSessionManagerError(error: Exception)
}
