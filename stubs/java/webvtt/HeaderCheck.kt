// Stand-in for Media3's WebvttParserUtil.validateWebvttHeaderLine.
package webvtt

import charsets.TextCharsets
import media.ParseFailure
import util.ScanBuffer

object HeaderCheck {
    @JvmStatic
    fun validateHeader(input: ScanBuffer) {
        val start = input.position
        val line = input.readLine(TextCharsets.UTF_8)
        if (line == null || !line.startsWith("WEBVTT")) {
            input.setPosition(start)
            throw ParseFailure("Expected WEBVTT. Got $line")
        }
    }
}
