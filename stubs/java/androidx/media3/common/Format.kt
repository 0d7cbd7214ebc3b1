// Stand-in for Media3's Format (also named androidx.media3.common.b_2): a track format built from a FormatBuilder.
package androidx.media3.common

import media.FormatBuilder

class Format(builder: FormatBuilder) {
    val id: String? = builder.id
    val sampleMimeType: String? = builder.sampleMimeType
    val e: Int = builder.selectionFlags
    val d: String? = builder.language
    val G: Int = builder.accessibilityChannel
    val q: List<ByteArray>? = builder.initializationData
}
