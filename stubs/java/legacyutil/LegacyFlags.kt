// Stand-in for ExoPlayer 2's FlagSet: the set of event flags.
package legacyutil

import android.util.SparseBooleanArray

class LegacyFlags(@JvmField val flags: SparseBooleanArray) {
    fun flagAt(index: Int): Int = flags.keyAt(index)
}
