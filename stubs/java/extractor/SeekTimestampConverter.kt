// Stand-in for Media3's BinarySearchSeeker.SeekTimestampConverter.
package extractor

interface SeekTimestampConverter {
    fun timeUsToTargetTime(timeUs: Long): Long
}
