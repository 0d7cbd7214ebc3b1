// Stand-in for ExoPlayer 2's Player.Listener.
package exo

import com.google.android.exoplayer2.metadata.Metadata
import exotext.ExoCueSet
import exovideo.ExoVideoDimensions

/**
 * Abstract here; ExoPlayer's Player.Listener gives empty defaults.
 */
interface ExoPlayerListener {
    fun onMediaMetadataChanged(mediaMetadata: ExoMediaDetails)
    fun onMetadata(metadata: Metadata)
    fun onDeviceInfoChanged(deviceInfo: ExoDeviceInfo)
    fun onCues(cueGroup: ExoCueSet)
    fun onVideoSizeChanged(videoSize: ExoVideoDimensions)
}
