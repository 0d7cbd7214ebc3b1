/*
 * Turns a consent action code into GDPR and CCPA statuses on the provider, persists them to the
 * app's shared preferences, and reports the resulting status to the ConsentFlowHost it was given.
 * run() writes status, clears inProgress and only then calls onStateChanged, so a listener sees
 * the finished state. If Services is not yet initialized, it also passes the pending consent to
 * AdUtils.
 */
package com.velvovik.internal.consent

import android.content.Context
import com.velvovik.internal.services.Services
import com.ironsource.adapters.ironsource.IronSourceLogger
import flow.ConsentFlowHost
import utils.AdUtils

internal class ConsentApplyTask(
    val action: Int,
    val state: ConsentFlowHost
) : Runnable {

    override fun run() {
        val status = doApply(action)
        state.status = status
        state.inProgress = false
        state.onStateChanged(status)
        if (!Services.isInitialized()) {
            AdUtils.notifyConsentChanged(Services.pendingConsent)
        }
    }

    // Stores the consent statuses for the action and returns the resulting flow status
    private fun doApply(action: Int): Int {
        val service = Services.provider
        // Actions 1 and 2 set opposite pairs, 3 reads cached IAB values and 4 clears both. Any
        // other code is returned unchanged without touching storage.
        when (action) {
            1 -> {
                service.gdprStatus = 1
                service.ccpaStatus = 2
            }
            2 -> {
                service.gdprStatus = 2
                service.ccpaStatus = 1
            }
            3 -> {
                val prefs = Services.preferences
                val purposeConsents = prefs.purposeConsents
                // The first purpose-consent character is TCF purpose 1: "1011" gives 1, "0111"
                // gives 2, and a missing or empty string gives 0.
                service.gdprStatus =
                    when (purposeConsents?.getOrNull(0)) {
                        '1' -> 1
                        null -> 0
                        else -> 2
                    }

                val uspString = prefs.uspString
                // The third US Privacy character is the opt-out-of-sale flag: "1YYN" gives 1,
                // "1YNN" gives 2, and a missing or shorter string gives 0.
                service.ccpaStatus =
                    when (uspString?.getOrNull(2)) {
                        'Y' -> 1
                        'N' -> 2
                        else -> 0
                    }
            }
            4 -> {
                service.gdprStatus = 0
                service.ccpaStatus = 0
            }
            else -> return action
        }

        val app: Context? = Services.contextService.application
        // Without an application context the statuses are kept only in memory on the provider.
        if (app != null) {
            try {
                val prefs = app.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                val keyGDPR = "privacy_gdpr"
                val valueGDPR = service.gdprStatus
                // A status of 0 removes the key rather than storing 0, so an absent key and an
                // unset status read the same.
                if (valueGDPR == 0) {
                    editor.remove(keyGDPR)
                } else {
                    editor.putInt(keyGDPR, valueGDPR)
                }
                val keyCCPA = "privacy_ccpa"
                val valueCCPA = service.ccpaStatus
                if (valueCCPA == 0) {
                    editor.remove(keyCCPA)
                } else {
                    editor.putInt(keyCCPA, valueCCPA)
                }
                // apply() updates memory at once and writes to disk in the background. Exceptions
                // while editing are logged, not rethrown.
                editor.apply()
            } catch (e: Throwable) {
                IronSourceLogger.logException(": ", e, 6, "Service: Edit CAS Prefs failed")
            }
        }
        // Actions 1 to 3 all report 3, and action 4 reports 4.
        return if (action != 4) 3 else action
    }
}
