// Stand-in for Media3's posted media load error event (no analytics consumer in this app).
package player

import android.util.Pair
import app.tagged.MultiTypeHolder
import java.io.IOException
import source.LoadData

class LoadErrorTask(val holder: MultiTypeHolder, val pair: Pair<*, *>, val loadInfo: Any?, val loadData: LoadData?, val error: IOException?, val wasCanceled: Boolean, val kind: Int) : Runnable {
    override fun run() {
    }
}
