// Stand-in for Media3's MediaCodecUtil.getAlternativeMimeType.
package mediacodec

import androidx.media3.common.Format

/**
 * Dolby Vision always maps to HEVC here; Media3 picks by codec profile, possibly AVC.
 */
object CodecUtil {
    @JvmStatic
    fun getAlternativeMimeType(format: Format): String? = when (format.sampleMimeType) {
        "audio/eac3-joc" -> "audio/eac3"
        "video/dolby-vision" -> "video/hevc"
        else -> null
    }
}
