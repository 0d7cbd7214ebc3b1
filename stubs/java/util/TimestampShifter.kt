// Stand-in for Media3's TimestampAdjuster: shifts stream times into playback time.
package util

interface TimestampShifter {
    fun adjust(time: Long): Long
}
