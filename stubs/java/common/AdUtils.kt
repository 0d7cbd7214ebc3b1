// Stand-in for the optimizer-merged AndroidX FontRequestCallback and Media3 Assertions (one renamed name for both).
package common

import android.graphics.Typeface

abstract class AdUtils {
    abstract fun onFontRetrieved(typeface: Typeface)

    companion object {
        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) throw IllegalStateException()
        }
    }
}
