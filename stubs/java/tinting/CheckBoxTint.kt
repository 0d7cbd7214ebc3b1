// Stand-in for AndroidX core's DrawableCompat tint calls.
package tinting

import android.content.res.ColorStateList
import drawables.CheckBoxGroup

object CheckBoxTint {
    @JvmStatic
    fun applyTintList(group: CheckBoxGroup, tint: ColorStateList) = group.drawable.setTintList(tint)

    @JvmStatic
    fun applyTint(group: CheckBoxGroup, color: Int) = group.drawable.setTint(color)
}
