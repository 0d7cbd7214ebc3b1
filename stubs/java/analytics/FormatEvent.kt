// Stand-in for Media3's decoder input format event for the analytics listeners.
package analytics

import androidx.media3.common.Format
import player.ReuseEvaluation

class FormatEvent(val eventTime: EventStamp, val format: Format?, val evaluation: ReuseEvaluation?, val video: Int)
