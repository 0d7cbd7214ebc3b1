// Stand-in for Media3's posted DRM events (kind picks which): dispatches each through the holder.
package player

import android.util.Pair
import app.tagged.MultiTypeHolder

class DrmEventTask(val holder: MultiTypeHolder, val pair: Pair<*, *>, val kind: Int) : Runnable {
    override fun run() = when (kind) {
        0 -> holder.dispatchDrmSessionReleased(pair)
        1 -> holder.dispatchLoadCanceled(pair)
        2 -> holder.dispatchUpstreamDiscarded(pair)
        else -> holder.dispatchLoadStarted(pair)
    }
}
