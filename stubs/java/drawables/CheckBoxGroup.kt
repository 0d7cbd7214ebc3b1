// Stand-in for AndroidX's AnimatedVectorDrawableCompat: its drawable and animation listeners.
package drawables

import android.graphics.drawable.Drawable

class CheckBoxGroup(@JvmField val drawable: Drawable) {
    @JvmField
    val listeners = ArrayList<Any?>()
}
