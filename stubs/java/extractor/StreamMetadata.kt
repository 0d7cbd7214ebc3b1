// Stand-in for Media3's FlacStreamMetadata: sample rate and sample count.
package extractor

class StreamMetadata(@JvmField val sampleRate: Int, @JvmField val totalSamples: Long)
