// Stand-in for Material's indeterminate progress animator: its animator and reset step.
package progress

import android.animation.Animator

abstract class ProgressAnimator(@JvmField val animator: Animator) {
    abstract fun reset()
}
