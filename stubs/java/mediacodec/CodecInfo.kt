// Stand-in for Media3's MediaCodecInfo: a codec's MIME type and the formats it takes.
package mediacodec

import androidx.media3.common.Format

class CodecInfo(@JvmField val mimeType: String, private val supportedMimeTypes: Set<String>) {
    /**
     * checkPerformance is ignored and only the sample MIME type is matched; Media3 also checks
     * codec profile and video size or audio parameters.
     */
    fun isFormatSupported(format: Format, checkPerformance: Boolean): Boolean = format.sampleMimeType in supportedMimeTypes
}
