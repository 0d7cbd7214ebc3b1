// Stand-in for Media3's SeekMap.Unseekable.
package extractor

class Unseekable(private val durationUs: Long) : SeekMap {
    override fun getDurationUs() = durationUs
    override fun isSeekable() = false
}
