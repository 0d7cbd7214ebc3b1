// Stand-in for Media3's posted media load event (no analytics consumer in this app).
package player

import android.util.Pair
import app.tagged.MultiTypeHolder
import source.LoadData
import source.LoadInfo

class LoadEventTask(val holder: MultiTypeHolder, val pair: Pair<*, *>, val loadInfo: LoadInfo?, val loadData: LoadData?, val kind: Int) : Runnable {
    override fun run() {
    }
}
