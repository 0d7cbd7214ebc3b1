// Stand-in for Media3's CueGroup.
package cues

class CueSet(@JvmField val cues: List<Any?>, @JvmField val presentationTimeUs: Long)
