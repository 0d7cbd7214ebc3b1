// Stand-in for Media3's posted decoder-initialised event: reports it through the holder.
package events

import app.tagged.MultiTypeHolder

class DecoderInitTask(val holder: MultiTypeHolder, val decoderName: String?, val timeMs: Long, val durationMs: Long, val video: Int) : Runnable {
    override fun run() = holder.reportDecoderInitialized(timeMs, durationMs, decoderName)
}
