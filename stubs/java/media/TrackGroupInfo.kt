// Stand-in for Media3's TrackGroup.
package media

import androidx.media3.common.Format

/**
 * An empty list is accepted here; Media3's TrackGroup rejects one with no formats.
 */
class TrackGroupInfo(vararg val formats: Format) {
    val length: Int get() = formats.size
}
