// Stand-in for Google UMP's UserMessagingPlatform: the one ConsentInformation and the form it makes available.
package com.google.android.ump

import android.content.Context

object UserMessagingPlatform {
    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(form: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(error: FormError)
    }

    private val information = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        if (information.isConsentFormAvailable) onSuccess.onConsentFormLoadSuccess(ConsentForm(information))
        else onFailure.onConsentFormLoadFailure(FormError(3, "No available form can be built."))
    }
}
