// Stand-in for Media3's DefaultTrackSelector track info: one track of a group with its support.
package trackselection

import media.TrackGroupInfo

class TrackInfo(val rendererIndex: Int, val trackGroup: TrackGroupInfo, val trackIndex: Int, val parameters: SelectionParameters, val formatSupport: Int)
