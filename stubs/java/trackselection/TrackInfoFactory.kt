// Stand-in for Media3's DefaultTrackSelector.TrackInfo.Factory.
package trackselection

import com.google.common.collect.ImmutableList
import media.TrackGroupInfo

interface TrackInfoFactory {
    fun createTrackInfos(rendererIndex: Int, trackGroup: TrackGroupInfo, formatSupport: IntArray): ImmutableList<TrackInfo>
}
