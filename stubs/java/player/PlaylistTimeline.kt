// Stand-in for Media3's PlaylistTimeline: the timelines of the playlist items in order.
package player

import mediamodel.Period
import mediamodel.Timeline

class PlaylistTimeline(@JvmField val timelines: Array<Timeline>) : Timeline() {
    override fun isEmpty(): Boolean = timelines.all { it.isEmpty() }

    override fun getPeriodByUid(uid: Any?, period: Period): Period {
        val pair = uid as android.util.Pair<*, *>
        period.uid = uid
        return timelines.firstOrNull { !it.isEmpty() }?.getPeriodByUid(pair.second, period) ?: period
    }
}
