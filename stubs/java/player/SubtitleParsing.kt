// Stand-in for Media3's SubtitleParser.parseToLegacySubtitle: gathers all that a parser outputs.
package player

import text.ParsedSubtitle
import text.SubtitleReader
import util.Sink

object SubtitleParsing {
    @JvmStatic
    fun parse(reader: SubtitleReader, data: ByteArray, offset: Int, length: Int): ParsedSubtitle {
        val parts = ArrayList<Any?>()
        // Options are null here; Media3 requests all cues.
        reader.parseWebvttCues(data, offset, length, null, object : Sink<Any?> {
            override fun accept(value: Any?) {
                parts.add(value)
            }
        })
        return ParsedSubtitle(parts)
    }
}
