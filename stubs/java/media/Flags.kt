// Stand-in for Media3's FlagSet: the set of event flags.
package media

import android.util.SparseBooleanArray

class Flags(@JvmField val flags: SparseBooleanArray) {
    fun flagAt(index: Int): Int = flags.keyAt(index)
}
