// Stand-in for Media3's SubtitleExtractor: its samples, seek time and output step.
package subtitle

abstract class SubtitleWriter {
    @JvmField
    val samples = ArrayList<SubtitleSample>()
    @JvmField
    var seekTimeUs = -9223372036854775807L

    abstract fun writeToOutput(sample: SubtitleSample)
}
