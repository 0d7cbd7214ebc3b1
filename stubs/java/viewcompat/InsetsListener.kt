// Stand-in for AndroidX core's OnApplyWindowInsetsListener (also named viewcompat.WindowInsetsListener).
package viewcompat

import android.view.View

interface InsetsListener {
    fun onApplyWindowInsets(v: View, insets: InsetsSnapshot): InsetsSnapshot
}
