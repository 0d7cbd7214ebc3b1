// Stand-in for Media3's subtitle parser output step: hands a parsed subtitle to the consumer.
package extractor

import text.ParseOptions
import util.Sink
import webvtt.CueSubtitle

object SubtitleOutputs {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun emit(subtitle: CueSubtitle, options: ParseOptions?, output: Sink<*>?) {
        (output as Sink<Any?>?)?.accept(subtitle)
    }
}
