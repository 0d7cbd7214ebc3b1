package com.velvovik.internal.consent

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

/**
 * The SDK's own bottom sheet, for apps without Material's BottomSheetDialog: a dialog at the
 * bottom of the screen, full width.
 */
internal class FallbackDialog(context: Context) : Dialog(context) {
    var isDismissWithAnimation = false
    val behavior = SheetBehavior()

    class SheetBehavior {
        var isDraggable = true
        var state = 4
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (isDismissWithAnimation) setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }
}
