// Stand-in for Media3's CuesWithTiming.
package subtitle

class TimedCues(@JvmField val cues: List<Any?>, @JvmField val startTimeUs: Long, @JvmField val durationUs: Long)
