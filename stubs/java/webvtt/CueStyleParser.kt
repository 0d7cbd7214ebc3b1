// Stand-in for Media3's WebvttCssParser: its scratch buffers and CSS tokenizer.
package webvtt

import java.util.regex.Pattern
import util.ScanBuffer

class CueStyleParser {
    val stringBuilder = StringBuilder()
    val scratch = ScanBuffer()

    companion object {
        @JvmField
        val VOICE_PATTERN: Pattern = Pattern.compile("\\[voice=\"([^\"]*)\"\\]")
        @JvmField
        val FONT_SIZE_PATTERN: Pattern = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$")

        private fun charAt(input: ScanBuffer, index: Int) = (input.data[index].toInt() and 0xFF).toChar()

        @JvmStatic
        fun skipWhitespaceAndComments(input: ScanBuffer) {
            var skipping = true
            while (input.bytesLeft() > 0 && skipping) {
                val c = charAt(input, input.position)
                if (c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\u000c') {
                    input.skip(1)
                } else if (c == '/' && input.bytesLeft() >= 2 && charAt(input, input.position + 1) == '*') {
                    var p = input.position + 2
                    while (p + 1 < input.limit && !(charAt(input, p) == '*' && charAt(input, p + 1) == '/')) p++
                    input.setPosition(minOf(p + 2, input.limit))
                } else {
                    skipping = false
                }
            }
        }

        @JvmStatic
        fun readIdentifier(input: ScanBuffer, builder: StringBuilder): String {
            builder.setLength(0)
            while (input.bytesLeft() > 0) {
                val c = charAt(input, input.position)
                // isLetterOrDigit admits non-ASCII letters, such as byte 0xE9 read as é; Media3
                // takes only ASCII letters and digits besides these four marks.
                if (!c.isLetterOrDigit() && c != '#' && c != '-' && c != '.' && c != '_') break
                builder.append(c)
                input.skip(1)
            }
            return builder.toString()
        }

        @JvmStatic
        fun nextToken(input: ScanBuffer, builder: StringBuilder): String? {
            skipWhitespaceAndComments(input)
            if (input.bytesLeft() == 0) return null
            val identifier = readIdentifier(input, builder)
            return if (identifier.isNotEmpty()) identifier else charAt(input, input.position).toString().also { input.skip(1) }
        }
    }
}
