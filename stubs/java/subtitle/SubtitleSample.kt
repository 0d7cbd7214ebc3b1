// Stand-in for Media3's SubtitleTranscodingTrackOutput sample: a time and its encoded cues.
package subtitle

class SubtitleSample(@JvmField val timeUs: Long, @JvmField val data: ByteArray)
