// Stand-in for Media3's DefaultDrmSessionManager.PreacquiredSessionReference.
package drm

class PreacquiredSessionReference(@JvmField val sessionManager: DrmSessionManager, @JvmField val eventDispatcher: DrmEventDispatcher?) {
    @JvmField
    var session: Any? = null
    @JvmField
    var isReleased = false
}
