// Stand-in for Media3's DefaultTrackSelector.TrackInfo.Factory.
package trackselection

import collect.ReadOnlyList
import media.TrackGroupInfo

interface TrackInfoFactory {
    fun createTrackInfos(rendererIndex: Int, trackGroup: TrackGroupInfo, formatSupport: IntArray): ReadOnlyList
}
