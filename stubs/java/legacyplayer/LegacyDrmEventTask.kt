// Stand-in for ExoPlayer 2's posted DRM events (kind picks which): dispatches each through the holder.
package legacyplayer

import android.util.Pair
import app.tagged.MultiTypeHolder

class LegacyDrmEventTask(val holder: MultiTypeHolder, val pair: Pair<*, *>, val kind: Int) : Runnable {
    override fun run() = when (kind) {
        0 -> holder.dispatchDrmSessionReleased(pair)
        1 -> holder.dispatchLoadCanceled(pair)
        2 -> holder.dispatchLoadStarted(pair)
        else -> holder.dispatchUpstreamDiscarded(pair)
    }
}
