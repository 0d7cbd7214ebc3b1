// Stand-in for ExoPlayer 2's CueGroup.
package exotext

class ExoCueSet(@JvmField val cues: List<Any?>, @JvmField val presentationTimeUs: Long)
