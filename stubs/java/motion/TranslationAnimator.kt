// Stand-in for Material's translation animation: its view and the offset step.
package motion

import android.view.View

abstract class TranslationAnimator(@JvmField val view: View) {
    abstract fun applyOffset(offset: Float)
}
