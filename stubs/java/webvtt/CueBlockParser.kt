// Stand-in for Media3's WebvttCueParser: a cue's timing line and text.
package webvtt

import com.google.common.base.Charsets
import java.util.regex.Matcher
import java.util.regex.Pattern
import util.ScanBuffer

object CueBlockParser {
    @JvmField
    val HEADER_PATTERN: Pattern = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$")

    private fun timeUs(value: String): Long {
        var us = 0L
        val parts = value.split(".")
        for (part in parts[0].split(":")) us = us * 60 + part.toLong()
        us *= 1000
        if (parts.size == 2) us += parts[1].toLong()
        return us * 1000
    }

    @JvmStatic
    fun parse(id: String?, matcher: Matcher, input: ScanBuffer, styles: List<CueStyle>): CueEntry? {
        val text = StringBuilder()
        var line = input.readLine(Charsets.UTF_8)
        while (!line.isNullOrEmpty()) {
            if (text.isNotEmpty()) text.append('\n')
            text.append(line.trim())
            line = input.readLine(Charsets.UTF_8)
        }
        return try {
            // Cue settings in group 3 and styles go unused here; Media3 applies both and parses
            // text markup.
            CueEntry(id, timeUs(matcher.group(1)!!), timeUs(matcher.group(2)!!), text.toString())
        } catch (e: NumberFormatException) {
            null
        }
    }
}
