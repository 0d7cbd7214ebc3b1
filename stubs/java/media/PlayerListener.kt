// Stand-in for Media3's Player.Listener.
package media

import androidx.media3.common.Metadata
import cues.CueSet
import mediamodel.VideoSize

/**
 * All six are abstract here; Media3's Player.Listener gives every callback an empty default.
 */
interface PlayerListener {
    fun onMediaMetadataChanged(mediaMetadata: MediaDetails?)
    fun onTrackSelectionParametersChanged(parameters: TrackSelectionSettings)
    fun onMetadata(metadata: Metadata)
    fun onCues(cueGroup: CueSet)
    fun onDeviceInfoChanged(deviceInfo: PlaybackDeviceInfo)
    fun onVideoSizeChanged(videoSize: VideoSize)
}
