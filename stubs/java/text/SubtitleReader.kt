// Stand-in for Media3's SubtitleParser.
package text

import util.Sink

interface SubtitleReader {
    fun parseWebvttCues(data: ByteArray, startOffset: Int, limit: Int, options: ParseOptions?, output: Sink<*>?)
    fun createByteReader(offset: Int, data: ByteArray, length: Int): ParsedSubtitle
    fun getCount(): Int
}
