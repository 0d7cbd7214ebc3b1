// Stand-in for AndroidX core's WindowInsetsCompat (also named viewcompat.WindowInsetsWrapper).
package viewcompat

import android.view.WindowInsets

class InsetsSnapshot(@JvmField val impl: WindowInsets) {
    fun left(): Int = impl.systemWindowInsetLeft
    fun top(): Int = impl.systemWindowInsetTop
    fun right(): Int = impl.systemWindowInsetRight
    fun bottom(): Int = impl.systemWindowInsetBottom

    fun replace(left: Int, top: Int, right: Int, bottom: Int) = InsetsSnapshot(impl.replaceSystemWindowInsets(left, top, right, bottom))

    companion object {
        @JvmField
        val CONSUMED = InsetsSnapshot(WindowInsets.CONSUMED)
    }
}
