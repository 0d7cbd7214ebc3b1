/*
 * Rounds a float to the nearest int under two names, so 2.5f gives 3; NaN throws.
 */
package mathutils

import kotlin.math.roundToInt

object MathUtils {
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()
}
