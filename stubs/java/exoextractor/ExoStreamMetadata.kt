// Stand-in for ExoPlayer 2's FlacStreamMetadata: sample rate and sample count.
package exoextractor

class ExoStreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
