// Stand-in for Google UMP's ConsentForm: a dialog whose two buttons store the user's answer.
package com.google.android.ump

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout

class ConsentForm internal constructor(private val information: ConsentInformation) {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener) {
        if (activity.isDestroyed) {
            listener.onConsentFormDismissed(FormError(3, "Activity is destroyed."))
            return
        }
        val dialog = Dialog(activity)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        // Two plain buttons take the place of the UMP web form, and either one stores the same
        // answer for every purpose.
        for (consented in listOf(true, false)) {
            layout.addView(Button(activity).apply {
                text = if (consented) "Consent" else "Do not consent"
                setOnClickListener {
                    information.store(activity, consented)
                    dialog.dismiss()
                    listener.onConsentFormDismissed(null)
                }
            })
        }
        dialog.setCancelable(false)
        dialog.setContentView(layout)
        dialog.show()
    }
}
