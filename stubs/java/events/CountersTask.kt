// Stand-in for Media3's posted decoder enabled (0) or disabled (1) event: reports enabling through the holder.
package events

import app.tagged.MultiTypeHolder
import player.DecoderStats

class CountersTask(val holder: MultiTypeHolder, val counters: DecoderStats?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 1 does nothing here, though Media3 reports that the decoder was disabled.
        if (kind == 0) holder.reportDecoderEnabled(counters)
    }
}
