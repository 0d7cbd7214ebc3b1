// Stand-in for AndroidX core's ViewCompat insets calls.
package viewcompat

import android.view.View

object InsetsDispatch {
    @JvmStatic
    fun applyInsets(v: View, insets: InsetsSnapshot) = InsetsSnapshot(v.onApplyWindowInsets(insets.impl))

    @JvmStatic
    fun dispatchInsets(v: View, insets: InsetsSnapshot) = InsetsSnapshot(v.dispatchApplyWindowInsets(insets.impl))
}
