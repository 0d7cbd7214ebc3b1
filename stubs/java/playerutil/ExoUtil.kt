// Stand-in for ExoPlayer 2's Util.constrainValue.
package playerutil

object ExoUtil {
    @JvmStatic
    fun clamp(value: Long, min: Long, max: Long): Long = Math.max(min, Math.min(value, max))
}
