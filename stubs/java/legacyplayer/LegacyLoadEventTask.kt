// Stand-in for ExoPlayer 2's posted media load event (no analytics consumer in this app).
package legacyplayer

import android.util.Pair
import app.tagged.MultiTypeHolder
import legacysource.LegacyLoadInfo
import source.LoadData

class LegacyLoadEventTask(val holder: MultiTypeHolder, val pair: Pair<*, *>, val loadInfo: LegacyLoadInfo?, val loadData: LoadData?, val kind: Int) : Runnable {
    override fun run() {
    }
}
