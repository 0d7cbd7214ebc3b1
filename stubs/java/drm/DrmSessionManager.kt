// Stand-in for Media3's DefaultDrmSessionManager: sessions acquired on the playback looper.
package drm

import android.os.Looper
import androidx.media3.common.Format

abstract class DrmSessionManager {
    @JvmField
    var prepareCallsCount = 0
    @JvmField
    var playbackLooper: Looper? = null
    @JvmField
    val preacquiredSessionReferences = HashSet<Any>()

    abstract fun acquireSession(looper: Looper, eventDispatcher: DrmEventDispatcher?, format: Format, shouldReleasePreacquiredSessionsBeforeRetrying: Boolean): Any?
}
