/*
 * Shows the built-in bottom-sheet consent dialog and turns the user's choice into a flow result.
 * show() first decides from the provider and cached preferences whether a dialog is needed, and
 * finishes immediately with a result when it is not. Otherwise it resolves an activity, builds the
 * dialog through the reflective factory or a direct fallback, fills it and keeps it in
 * consentDialog. A click on accept or decline disables that view, dismisses the dialog and
 * finishes with 1 or 2.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.midatia.songs.player.R
import com.velvovik.internal.services.Services
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ironsource.adapters.ironsource.IronSourceLogger

internal class GdprDialog() : BaseConsentFlow(), View.OnClickListener {

    /**
     * Held so that dismissDialog can close it on a later show, finish or click.
     */
    var consentDialog: Dialog? = null

    /**
     * Setting forceRefresh makes any later run() call, such as one from onActivityResumed, go
     * straight to show().
     */
    override fun prepare() {
        forceRefresh = true
        show()
    }

    override fun show() {
        // Closes a dialog left from an earlier show before deciding again.
        dismissDialog()
        val service = Services.provider
        // 0 means the dialog must be shown, any other value finishes the flow with that result
        var dialogFlags = when {
            // Branch order matters: a regulation of 1 beats showDialog, and showDialog forces the
            // dialog even when TCF purpose consents are cached. Example: region "ccpa" with no
            // cached consents and gdprStatus 0 falls to the last branch and shows the dialog.
            service.regulation == 1 -> 5
            showDialog -> 0
            Services.preferences.purposeConsents != null -> 3
            geoOverride || service.regionCode == null -> {
                Log.println(Log.WARN, "CAS.AI", "Consent Flow: Debugging geography " + priority)
                if (priority == 1) service.gdprStatus else 4
            }
            !service.hasRegion() && service.regionCode != "ccpa" -> 4
            else -> service.gdprStatus
        }

        if (dialogFlags != 0) {
            dismissDialog()
            // super.finish is called so the computed result reaches the base logic unchanged,
            // since this class's own finish forwards 12.
            super.finish(dialogFlags)
            return
        }

        try {
            // When resolveActivity returns null, it has already finished the flow.
            val activity = resolveActivity() ?: return
            val dialog: Dialog = try {
                DialogFactory.createGdprDialog(activity)
            } catch (t: Throwable) {
                // Applies the same settings as the reflective factory, but directly.
                FallbackDialog(activity).apply {
                    setCancelable(false)
                    isDismissWithAnimation = true
                    setContentView(R.layout.cas_consent_layout)
                    behavior.isDraggable = false
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }

            // The dialog is stored only after show() succeeds. A failure anywhere in this block
            // finishes with 10.
            populateDialog(dialog, activity)
            dialog.show()
            consentDialog = dialog
        } catch (t: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "Consent Flow: Create GDPR dialog failed" + IronSourceLogger.formatError(": ", t))
            dismissDialog()
            super.finish(10)
        }
    }

    override fun finish(result: Int) {
        dismissDialog()
        super.finish(12)
    }

    /**
     * dismiss throws IllegalArgumentException when the window is no longer attached, and that case
     * is swallowed. The field is cleared even if dismissing fails.
     */
    fun dismissDialog() {
        try {
            consentDialog?.dismiss()
        } catch (ignored: IllegalArgumentException) {
        } catch (e: Throwable) {
            Log.println(Log.WARN, "CAS.AI", "Consent Flow: Dismiss dialog failed: $e")
        }
        consentDialog = null
    }

    fun populateDialog(dialog: Dialog, activity: Activity) {
        dialog.findViewById<TextView>(R.id.cas_consent_body)?.apply {
            val packageManager = activity.packageManager
            val ai = activity.applicationInfo
            val title = packageManager.getApplicationLabel(ai)
            val privacyUrl = privacyPolicyUrl
            // The body is built as HTML so the policy link becomes a clickable anchor. A null or
            // empty privacyPolicyUrl falls back to a built-in address.
            val bodyText = StringBuilder()
            bodyText.append(title)
            bodyText.append(" personalizes your advertising experience by showing you ads that our partners believe are more relevant and useful to you. Refer to our <a href=\"")
            bodyText.append(if (privacyUrl.isNullOrEmpty()) "https://cas.ai/privacy-policy-3/" else privacyUrl)
            bodyText.append("\">Privacy Policy</a> for details.")
            // Html.fromHtml without flags is deprecated from API 24, hence the version check.
            text = if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(bodyText.toString(), Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(bodyText.toString())
            movementMethod = LinkMovementMethod.getInstance()
        }
        dialog.findViewById<Button>(R.id.cas_consent_accept).apply {
            setOnClickListener(this@GdprDialog)
            // Clearing the tint lets the drawn shape's own color show.
            backgroundTintList = null
            val shape = GradientDrawable()
            shape.shape = GradientDrawable.RECTANGLE
            shape.setColor(Color.rgb(66, 133, 244))
            val density = activity.resources.displayMetrics.density
            // 20dp is rounded to whole pixels: density 2.75 gives 55.5, so the radius is 55px.
            shape.cornerRadius = (20 * density + 0.5f).toInt().toFloat()
            background = shape
        }
        dialog.findViewById<TextView>(R.id.cas_consent_decline)?.apply {
            setOnClickListener(this@GdprDialog)
            // For the "ccpa" region the decline label switches to the do-not-sell string.
            if (Services.provider.regionCode == "ccpa") {
                text = resources.getText(R.string.cas_consent_do_not_sell)
            }
        }
        dialog.findViewById<LinearLayout>(R.id.cas_consent_agrees)?.apply {
            addView(createBenefitRow(activity, agree1Text, R.drawable.cas_megaphone))
            addView(createBenefitRow(activity, agree2Text, R.drawable.cas_heart))
            // Three rows are always added; only the third differs by region.
            if (Services.provider.regionCode == "ccpa") {
                addView(createBenefitRow(activity, agree4Text, R.drawable.cas_file))
            } else {
                addView(createBenefitRow(activity, agree3Text, R.drawable.cas_file))
            }
        }
    }

    override fun onClick(view: View?) {
        // Clicks on any other view, or a null view, are ignored.
        val result = when (view?.id) {
            R.id.cas_consent_accept -> 1
            R.id.cas_consent_decline -> 2
            else -> return
        }
        // Disabling the view guards against a repeated tap before the dialog is gone.
        view?.isEnabled = false
        dismissDialog()
        super.finish(result)
    }

    companion object {

        const val agree1Text = "You would like a personalized ad experience"
        const val agree2Text = "You help to keep our content free for everyone"
        const val agree3Text = "You authorize the store or access to device information"
        const val agree4Text = "You authorize the sale or sharing of device information"

        /**
         * Builds one icon-and-text row. The 5dp icon padding is rounded to pixels: density 3 gives
         * 15.5, so the padding is 15px.
         */
        fun createBenefitRow(
            activity: Activity,
            text: String,
            icon: Int
        ): TextView {
            return TextView(activity).apply {
                this.text = text
                setTextColor(Color.BLACK)
                val density = activity.resources.displayMetrics.density
                compoundDrawablePadding = (5 * density + 0.5f).toInt()
                // Relative bounds put the icon at the start edge, which flips in right-to-left
                // layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            }
        }

    }
}
