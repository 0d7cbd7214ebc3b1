// Stand-in for Media3's posted audio decoder enabled (1) or disabled (0) event: reports enabling through the holder.
package audio

import app.tagged.MultiTypeHolder
import player.DecoderStats

class CountersRunnable(val holder: MultiTypeHolder, val counters: DecoderStats?, val kind: Int) : Runnable {
    override fun run() {
        // Kind 0, the disabled event, does nothing in this stub; Media3 reports it.
        if (kind == 1) holder.reportDecoderEnabled(counters)
    }
}
