// Stand-in for Media3's ExoPlayerImpl: the state the posted player messages read and write.
package player

import android.view.Surface
import mediamodel.Period
import mediamodel.VideoSize
import media.MediaDetails
import mediautil.ListenerSet

/**
 * updatePlaybackInfo only stores the info and setVideoOutput only keeps the surface; Media3
 * notifies listeners and passes the surface to renderers.
 */
open class PlayerImpl(@JvmField var playbackInfo: PlaybackInfo) {
    @JvmField
    var pendingOperationAcks = 0
    @JvmField
    var pendingDiscontinuity = false
    @JvmField
    var pendingDiscontinuityReason = 0
    @JvmField
    var maskingWindowIndex = -1
    @JvmField
    var maskingWindowPositionMs = 0L
    @JvmField
    val mediaSourceHolderSnapshots = ArrayList<Any?>()
    @JvmField
    val period = Period()
    @JvmField
    var analyticsCollector: Any? = null
    @JvmField
    var videoSize: VideoSize? = null
    @JvmField
    var mediaMetadata: MediaDetails? = null
    @JvmField
    val listeners = ListenerSet()
    var videoOutput: Surface? = null
        private set

    open fun updatePlaybackInfo(info: PlaybackInfo, timelineChangeReason: Int, positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityPositionUs: Long, oldMaskingIndex: Int, repeatCurrentItem: Boolean) {
        playbackInfo = info
    }

    fun setVideoOutput(surface: Surface?) {
        videoOutput = surface
    }
}
