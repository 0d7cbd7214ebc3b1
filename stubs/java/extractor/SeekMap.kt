// Stand-in for Media3's SeekMap.
package extractor

interface SeekMap {
    fun getDurationUs(): Long
    fun isSeekable(): Boolean
}
