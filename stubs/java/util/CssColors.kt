// Stand-in for Media3's ColorParser for CSS colour values.
package util

import android.graphics.Color

object CssColors {
    @JvmStatic
    fun parse(value: String, alpha: Boolean): Int = Color.parseColor(value.trim())
}
