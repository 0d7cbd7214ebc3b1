/*
 * Serves as one animator listener for many unrelated targets: the integer kind given at
 * construction decides which type the target is cast to and what each end, cancel or start event
 * does to it. A kind that does not match the target's type fails with a ClassCastException on the
 * first event it handles. Only kind 0 reacts to cancellation, and only kinds 2 and 7 react to
 * start; other events fall through to the empty adapter defaults. Kind 2 pairs two events: start
 * applies one colour per checkbox, and end applies the whole tint list.
 */
package app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.appcompat.widget.ActionBarOverlayLayout
import checkboxes.CheckBoxHolder
import com.midatia.songs.player.R
import com.velvovik.internal.integration.IntegrationPageActivity
import com.velvovik.internal.integration.IntegrationPageHolder
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.transformation.ExpandableTransformationBehavior
import drawables.CheckBoxGroup
import motion.TranslationAnimator
import progress.ProgressAnimator
import tinting.CheckBoxTint
import transitions.AnimatorTarget

internal class AnimatorCallback(@JvmField val target: Any, @JvmField val kind: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val target = target
        when (kind) {
            0 -> {
                val view1 = target as ActionBarOverlayLayout
                // Cancel clears the same two fields, so this state is reset however the animation
                // stops.
                view1.x = null
                view1.k = false
            }

            3 -> {
                val activity = (target as IntegrationPageHolder).getActivity().let {
                    // Any other activity type, or none, skips showing the close view.
                    if (it is IntegrationPageActivity) it else null
                }
                if (activity != null) {
                    activity.findViewById<View>(R.id.cas_ip_close).visibility = View.VISIBLE
                }
            }

            1 -> {
                (target as AnimatorTarget).handleAnimationEnd()
                // Detaching here makes the callback run once, so handleAnimationEnd is not
                // repeated if the animator is started again.
                animation.removeListener(this)
            }

            9 -> {
                val behavior = target as SideSheetBehavior<*>
                behavior.a(BottomSheetBehavior.STATE_HIDDEN)
                val reference = behavior.p
                // The view is re-laid out only while the reference is set and its referent has not
                // been cleared.
                if (reference != null && reference.get() != null) {
                    (behavior.p.get() as View).requestLayout()
                }
            }
            6 -> {
                val behavior = target as BottomSheetBehavior<*>
                behavior.j(BottomSheetBehavior.STATE_HIDDEN)
                val reference = behavior.W
                if (reference != null && reference.get() != null) {
                    (behavior.W.get() as View).requestLayout()
                }
            }
            8 -> {
                val translation = target as TranslationAnimator
                translation.view.translationY = 0.0f
                translation.applyOffset(0.0f)
            }
            7 -> {
                com.ironsource.adapters.ironsource.IronSourceLogger.castListener(target)
                throw NullPointerException()
            }
            4 -> {
                (target as HideBottomViewOnScrollBehavior<*>).h = null
            }
            2 -> {
                val group = target as CheckBoxGroup
                // Iterating over a copy keeps the loop stable if applying a tint changes the
                // group's listeners.
                val list = ArrayList<Any?>(group.listeners)
                val size = list.size
                for (i in 0 until size) {
                    val tint = (list[i] as CheckBoxHolder).checkBox.p
                    if (tint != null) {
                        CheckBoxTint.applyTintList(group, tint)
                    }
                }
            }
            10 -> {
                val progress = target as ProgressAnimator
                progress.reset()
                // Resetting and starting again on every end makes this animator run in a loop.
                progress.animator.start()
            }
            else -> {
                (target as ExpandableTransformationBehavior).javaClass
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> {
                val view1 = target as ActionBarOverlayLayout
                view1.x = null
                view1.k = false
            }

            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            7 -> {
                com.ironsource.adapters.ironsource.IronSourceLogger.castListener(target)
                throw NullPointerException()
            }
            2 -> {
                val group = target as CheckBoxGroup
                val list = ArrayList<Any?>(group.listeners)
                val size = list.size
                for (i in 0 until size) {
                    val checkBox = (list[i] as CheckBoxHolder).checkBox
                    val tint = checkBox.p
                    if (tint != null) {
                        // Start applies just the colour for the checkbox's current state set t,
                        // falling back to the list's default colour; end later applies the full
                        // list.
                        CheckBoxTint.applyTint(group, tint.getColorForState(checkBox.t, tint.defaultColor))
                    }
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
