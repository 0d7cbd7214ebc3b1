// Stand-in for Media3's TsExtractor: payload readers by PID and the count of pending program map tables.
package ts

import android.util.SparseArray

class TsReader {
    @JvmField
    val readers = SparseArray<Any?>()
    @JvmField
    var pendingPmtCount = 0
}
