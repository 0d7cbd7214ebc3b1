// Stand-in for Google UMP's ConsentRequestParameters: the under-age tag and debug settings of a request.
package com.google.android.ump

class ConsentRequestParameters(val tagForUnderAgeOfConsent: Boolean, val debugSettings: ConsentDebugSettings?) {
    class Builder {
        private var underAge = false
        private var debug: ConsentDebugSettings? = null

        fun setTagForUnderAgeOfConsent(value: Boolean) = apply { underAge = value }

        fun setConsentDebugSettings(settings: ConsentDebugSettings) = apply { debug = settings }

        fun build() = ConsentRequestParameters(underAge, debug)
    }
}
