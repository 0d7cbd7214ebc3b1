// Stand-in for Media3's MediaSourceList holder snapshot: the timeline of one item.
package player

import mediamodel.Timeline

class MediaSourceHolderSnapshot(@JvmField val uid: Any?, @JvmField var timeline: Timeline)
