// Stand-in for Media3's WebvttParserUtil.validateWebvttHeaderLine.
package webvtt

import com.google.common.base.Charsets
import media.ParseFailure
import util.ScanBuffer

object HeaderCheck {
    @JvmStatic
    fun validateHeader(input: ScanBuffer) {
        val start = input.position
        val line = input.readLine(Charsets.UTF_8)
        if (line == null || !line.startsWith("WEBVTT")) {
            input.setPosition(start)
            throw ParseFailure("Expected WEBVTT. Got $line")
        }
    }
}
