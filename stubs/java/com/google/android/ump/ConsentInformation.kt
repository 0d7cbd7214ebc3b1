// Stand-in for Google UMP's ConsentInformation: the consent status worked out from the request, the device and the stored IAB answer.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.preference.PreferenceManager

class ConsentInformation internal constructor() {
    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    var consentStatus = ConsentStatus.UNKNOWN
        private set
    var isConsentFormAvailable = false
        private set

    /**
     * Fails without the app ID in the manifest or without a network; else consent is not required
     * for an under-age user or outside the EEA (the debug geography, else the device's country),
     * obtained once an answer is stored, and required otherwise.
     */
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        val appInfo = activity.packageManager.getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA)
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        val error = when {
            activity.isDestroyed -> FormError(3, "Activity is destroyed.")
            appInfo.metaData?.getString(APP_ID_KEY).isNullOrEmpty() ->
                FormError(3, "Publisher misconfiguration: $APP_ID_KEY is missing in the manifest")
            network?.isConnected != true -> FormError(2, "No internet connection.")
            else -> null
        }
        if (error != null) {
            onFailure.onConsentInfoUpdateFailure(error)
            return
        }
        val debug = params.debugSettings?.takeIf { it.isTestDevice }?.debugGeography ?: 0
        // Uses the locale's country here; UMP decides the region on its servers.
        val inEea = if (debug != 0) debug == 1 else activity.resources.configuration.locales[0].country in EEA
        consentStatus = when {
            params.tagForUnderAgeOfConsent || !inEea -> ConsentStatus.NOT_REQUIRED
            PreferenceManager.getDefaultSharedPreferences(activity).contains(PURPOSE_CONSENTS) -> ConsentStatus.OBTAINED
            else -> ConsentStatus.REQUIRED
        }
        isConsentFormAvailable = consentStatus != ConsentStatus.NOT_REQUIRED
        onSuccess.onConsentInfoUpdateSuccess()
    }

    /** Stores the user's answer as the IAB TCF keys a consent platform writes. */
    internal fun store(context: Context, consented: Boolean) {
        // Writes only these keys here; a TCF platform also writes IABTCF_TCString and vendor
        // consents.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString(PURPOSE_CONSENTS, (if (consented) "1" else "0").repeat(10))
            .apply()
        consentStatus = ConsentStatus.OBTAINED
    }

    private companion object {
        const val APP_ID_KEY = "com.google.android.gms.ads.APPLICATION_ID"
        const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        val EEA = "AT BE BG HR CY CZ DK EE FI FR DE GR HU IE IT LV LT LU MT NL PL PT RO SK SI ES SE IS LI NO GB CH".split(' ')
    }
}
