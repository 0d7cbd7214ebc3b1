/*
 * Runs the Google User Messaging Platform consent flow: prepare() requests a consent info update,
 * whose success callback calls show(), which either finishes at once with a status or loads and
 * displays the consent form. The load, dismiss and failure callbacks end in finish() with a
 * numeric status or, for two error messages, in replaceWithSimpleFlow(). isPrepared blocks
 * overlapping info requests, and consentForm holds a loaded form only until an activity can show
 * it.
 */
package com.velvovik.internal.consent

import android.content.Context
import android.util.Log
import com.velvovik.internal.services.Services
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import config.SdkSettings

class ConsentFlow(context: Context) : BaseConsentFlow(),
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener,
    ConsentForm.OnConsentFormDismissedListener {

    var consentForm: ConsentForm? = null
    /**
     * Set just before the info request and cleared by either update callback, so prepare() does
     * nothing while a request is in flight.
     */
    var isPrepared = false
    var isInfoUpdated = false
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    final override fun prepare() {
        if (isPrepared) return
        // Returning here leaves isPrepared false, so a later prepare() can retry once an activity
        // exists.
        val activity = resolveActivity() ?: return

        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "Consent Flow: Request Consent info update")
        }
        val params = ConsentRequestParameters.Builder()
        params.setTagForUnderAgeOfConsent(Services.privacy.taggedAudience == 1)

        val testDevices = SdkSettings.current.testDeviceIds
        // Debug settings are attached only with a geography override or configured test device
        // IDs; forced testing follows geoOverride alone.
        if (geoOverride || testDevices.isNotEmpty()) {
            val debug = ConsentDebugSettings.Builder(activity)
            debug.setDebugGeography(priority)
            debug.setForceTesting(geoOverride)
            for (item in testDevices) {
                debug.addTestDeviceHashedId(item)
            }
            params.setConsentDebugSettings(debug.build())
        }

        isPrepared = true
        val info = consentInformation
        info.requestConsentInfoUpdate(activity, params.build(), this, this)
    }

    final override fun show() {
        val info = consentInformation
        val consentStatus = info.consentStatus
        // Checks run in order: NOT_REQUIRED ends with 4, no available form with 5, and consent
        // already OBTAINED with 3 unless forceRefresh asks to show the form again.
        if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            finish(4)
            return
        }
        if (!info.isConsentFormAvailable) {
            finish(5)
            return
        }
        if (!forceRefresh && consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            finish(3)
            return
        }
        // A form cached by onConsentFormLoadSuccess is cleared before showing so it is displayed
        // once; with no activity it stays cached and finish() is not called.
        val form = consentForm
        if (form != null) {
            resolveActivity()?.let { activity ->
                consentForm = null
                if (Services.debugMode) {
                    Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Show Google UMP form")
                }
                form.show(activity, this)
            }
            return
        }
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "Consent Flow: Load Consent form")
        }
        // Loaded with the application context; the load callbacks show it once an activity
        // resolves.
        UserMessagingPlatform.loadConsentForm(Services.contextService.requireApplication(), this, this)
    }

    final override fun onConsentInfoUpdateSuccess() {
        if (Services.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "Consent Flow: Update Consent info success")
        }
        isPrepared = false
        isInfoUpdated = true
        show()
    }

    final override fun onConsentInfoUpdateFailure(error: FormError) {
        isPrepared = false
        handleLoadError(error)
    }

    final override fun onConsentFormDismissed(error: FormError?) {
        // OBTAINED wins even if the form reported an error, which is only logged; resetting
        // forceRefresh makes a later show() finish with 3 instead of reopening the form.
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
            if (error != null) {
                Log.println(Log.ERROR, "CAS.AI", "Consent Flow: " + "Dismissed with error: ${error.message}")
            }
            forceRefresh = false
            finish(3)
        } else if (error == null) {
            finish(4)
        } else {
            handleLoadError(error)
        }
    }

    final override fun onConsentFormLoadSuccess(form: ConsentForm) {
        // Stored first so that, if no activity resolves now, a later show() can still display it.
        this.consentForm = form
        resolveActivity()?.let { activity ->
            this.consentForm = null
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: Show Google UMP form")
            }
            form.show(activity, this)
        }
    }

    final override fun onConsentFormLoadFailure(error: FormError) {
        handleLoadError(error)
    }

    fun handleLoadError(error: FormError) {
        Log.println(Log.ERROR, "CAS.AI", "Consent Flow: " + "${error.message} | Code ${error.errorCode}")

        val message = error.message
        // Maps UMP error codes to finish statuses: code 3 with "Activity is destroyed." gives 12,
        // codes 2 and 4 give 11, other cases 10; the two matched message prefixes switch to the
        // simple flow and skip finish().
        val status = when (error.errorCode) {
            1 -> {
                if (message.startsWith("Invalid response from server")) {
                    replaceWithSimpleFlow()
                    return
                }
                10
            }
            2 -> 11
            3 -> {
                if (message == "Activity is destroyed.") {
                    12
                } else if (message.startsWith("Publisher misconfiguration: ")) {
                    replaceWithSimpleFlow()
                    return
                } else 10
            }
            4 -> 11
            else -> 10
        }
        finish(status)
    }

}
