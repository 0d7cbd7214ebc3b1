/*
 * Builds consent UI objects. createFlow returns a new ConsentFlow for a context, and
 * createGdprDialog configures a material bottom-sheet dialog entirely through reflection. The
 * dialog it returns is non-cancelable, dismisses with animation and holds the consent layout. Its
 * sheet is locked in the expanded state and cannot be dragged.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.content.Context
import com.midatia.songs.player.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal object DialogFactory {

    fun createFlow(context: Context): BaseConsentFlow {
        return ConsentFlow(context)
    }

    // The material dialog is set up through reflection, failures are thrown to the caller
    fun createGdprDialog(activity: Activity): Dialog {
        val dialogClass = BottomSheetDialog::class.java
        // GdprDialog catches any reflective failure from here and builds FallbackDialog with the
        // same settings applied directly.
        val dialog = dialogClass.getConstructor(Context::class.java).newInstance(activity) as Dialog
        val booleanType = Boolean::class.javaPrimitiveType
        val intType = Int::class.javaPrimitiveType
        dialogClass.getMethod("setCancelable", booleanType).invoke(dialog, false)
        dialogClass.getMethod("setDismissWithAnimation", booleanType).invoke(dialog, true)
        dialogClass.getMethod("setContentView", intType).invoke(dialog, R.layout.cas_consent_layout)

        // getBehavior returns the sheet's BottomSheetBehavior, whose setters are then looked up on
        // its runtime class.
        val behavior = dialogClass.getMethod("getBehavior").invoke(dialog)
        val behaviorClass = behavior.javaClass
        behaviorClass.getMethod("setDraggable", booleanType).invoke(behavior, false)
        behaviorClass.getMethod("setState", intType).invoke(behavior, BottomSheetBehavior.STATE_EXPANDED)
        return dialog
    }

}
