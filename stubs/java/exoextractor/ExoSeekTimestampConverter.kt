// Stand-in for ExoPlayer 2's BinarySearchSeeker.SeekTimestampConverter.
package exoextractor

interface ExoSeekTimestampConverter {
    fun timeUsToTargetTime(timeUs: Long): Long
}
