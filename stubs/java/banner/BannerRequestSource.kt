// Stand-in for Media3's posted DRM session acquired event: dispatches it through the holder.
package banner

import android.util.Pair
import app.tagged.MultiTypeHolder

class BannerRequestSource(val holder: MultiTypeHolder, val pair: Pair<*, *>, val state: Int, val kind: Int) : Runnable {
    override fun run() = holder.dispatchDownstreamFormatChanged(pair, state)
}
