// Stand-in for Media3's TrackOutput.
package extractor

import androidx.media3.common.Format

interface TrackSink {
    fun format(format: Format)
}
