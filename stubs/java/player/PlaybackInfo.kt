// Stand-in for Media3's PlaybackInfo.
package player

import mediamodel.Timeline
import source.PeriodId

/**
 * Keeps four fields; Media3's PlaybackInfo also has playbackState, playWhenReady and more.
 */
class PlaybackInfo(
    @JvmField val timeline: Timeline,
    @JvmField val periodId: PeriodId,
    @JvmField val discontinuityStartPositionUs: Long,
    @JvmField val positionUs: Long,
)
