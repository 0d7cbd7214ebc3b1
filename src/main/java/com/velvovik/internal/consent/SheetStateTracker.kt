package com.velvovik.internal.consent

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * Settles a side sheet toward its target state, one posted step at a time.
 */
internal class SheetStateTracker(@JvmField val behavior: SideSheetBehavior<*>, @JvmField val view: View) {
    @JvmField var posted = false
    @JvmField var targetState = 0

    fun settle(state: Int) {
        targetState = state
        if (!posted) {
            posted = true
            view.postOnAnimation(com.velvovik.internal.content.TaskRunnable(this, 12))
        }
    }
}
