/*
 * Caches IAB consent values that a consent platform writes to SharedPreferences, updating one
 * field per changed key when the object is registered as a change listener. Keys without the IAB
 * prefix are ignored, and a null key resets the TCF and US Privacy fields. The values are only as
 * current as the last change callback or explicit parse. The companion holds the key names, a
 * lookup from CMP vendor id to display name, and debug logging.
 */
package com.velvovik.internal.consent

import android.content.SharedPreferences
import android.util.Log
import com.velvovik.internal.services.Services

internal class ConsentPreferences : SharedPreferences.OnSharedPreferenceChangeListener {
    /** IAB TCF Purpose consents string, one char per purpose. */
    var purposeConsents: String? = null

    /** IAB TCF Transparency & Consent String. */
    var tcString: String? = null

    /** Full US-Privacy string from SharedPreferences by key `IABUSPrivacy_String`. */
    var uspString: String? = null

    /** IAB TCF Policy version used by the CMP. */
    var policyVersion = 0

    /** Version of the CMP SDK. */
    var cmpSdkVersion = 0

    /** The vendor-id of the CMP provider. */
    var cmpSdkId = 0

    /** Whether GDPR applies to the user, null if not set. */
    var gdprApplies: Boolean? = null

    /** Full GPP string from SharedPreferences */
    var gppString: String? = null

    /** List of GPP Section IDs applied, parsed from the GPP SID string */
    var gppSectionIds: ArrayList<Int>? = null

    /**
     * Splits the SID string on underscores and keeps only the parts that parse as integers, so
     * "2_7_x" yields [2, 7]. A missing key sets the list to null, while a present but unparsable
     * string yields an empty list.
     */
    fun parseGppSid(preferences: SharedPreferences) {
        gppSectionIds = preferences.getString(KEY_IAB_GPP_SID, null)?.let {
            logDebug(it, KEY_IAB_GPP_SID)
            it.split('_').mapNotNullTo(ArrayList<Int>()) { part -> part.toIntOrNull() }
        }
    }

    /**
     * Android delivers a null key when the preferences file is cleared, so the cached values are
     * reset instead of read.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == null) {
            purposeConsents = null
            tcString = null
            uspString = null
            policyVersion = 0
            cmpSdkVersion = 0
            cmpSdkId = 0
            gdprApplies = null
            return
        }
        // A quick filter before the when: other keys in the same file leave the cache untouched.
        if (!key.startsWith("IAB")) return
        when (key) {
            KEY_IAB_TCF_SUBJECT_TO_GDPR -> {
                // -1 marks a missing key, so gdprApplies stays null unless a value is stored; 1
                // gives true and any other non-negative value gives false.
                val intValue = sharedPreferences.getInt(key, -1)
                gdprApplies = if (intValue >= 0) intValue == 1 else null
                logDebug(gdprApplies, key)
            }
            KEY_IAB_TCF_PURPOSE_CONSENTS -> {
                purposeConsents = sharedPreferences.getString(key, null)
                logDebug(purposeConsents, key)
            }
            KEY_IAB_TCF_POLICY_VERSION -> {
                // Integer keys default to 0 when absent.
                policyVersion = sharedPreferences.getInt(key, 0)
                logDebug(policyVersion, key)
            }
            KEY_IAB_TCF_CMPSDK_VERSION -> {
                cmpSdkVersion = sharedPreferences.getInt(key, 0)
                logDebug(cmpSdkVersion, key)
            }
            KEY_IAB_USP_APPLIES -> {
                // The whole US Privacy string is kept, not a parsed flag.
                uspString = sharedPreferences.getString(key, null)
                logDebug(uspString, key)
            }
            KEY_IAB_TCF_CMPSDK_ID -> {
                cmpSdkId = sharedPreferences.getInt(key, 0)
                logDebug(cmpSdkId, key)
            }
            KEY_IAB_TCF_STRING -> {
                tcString = sharedPreferences.getString(key, null)
                logDebug(tcString, key)
            }
            KEY_IAB_GPP_STRING -> {
                gppString = sharedPreferences.getString(key, null)
                logDebug(gppString, key)
            }
            // The SID value is parsed into a list here rather than stored as a raw string.
            KEY_IAB_GPP_SID -> parseGppSid(sharedPreferences)
        }
    }

    companion object {
        private const val KEY_IAB_TCF_SUBJECT_TO_GDPR = "IABTCF_gdprApplies"
        private const val KEY_IAB_TCF_POLICY_VERSION = "IABTCF_PolicyVersion"
        private const val KEY_IAB_TCF_STRING = "IABTCF_TCString"
        private const val KEY_IAB_TCF_CMPSDK_ID = "IABTCF_CmpSdkID"
        private const val KEY_IAB_TCF_CMPSDK_VERSION = "IABTCF_CmpSdkVersion"
        private const val KEY_IAB_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
        private const val KEY_IAB_USP_APPLIES = "IABUSPrivacy_String"
        private const val KEY_IAB_GPP_STRING = "IABGPP_HDR_GppString"
        private const val KEY_IAB_GPP_SID = "IABGPP_GppSID"

        /**
         * Maps a CMP vendor id, such as cmpSdkId, to a display name. Any id not listed yields
         * "Unknown Id: " followed by the number.
         */
        fun getProviderName(id: Int): String {
            return when (id) {
                2 -> "SFBX"
                3 -> "Liveramp"
                5 -> "Usercentrics"
                6 -> "Sourcepoint Dialogue"
                7 -> "Didomi"
                10 -> "Quantcast Choices"
                21 -> "Traffective"
                28 -> "Onetrust / Cookiepro"
                31 -> "Consentmanager"
                35 -> "BurdaForward GmbH"
                76 -> "Sibbo"
                90 -> "Commanders Act"
                123 -> "Iubenda"
                171 -> "Viber Media"
                300 -> "Google UMP"
                303 -> "Impala"
                306 -> "mobile.de"
                309 -> "Kleinanzeigen"
                318 -> "Seven.One Entertainment"
                348 -> "Outfit7"
                397 -> "Autoscout24"
                else -> "Unknown Id: $id"
            }
        }

        /**
         * Logs the key and value only in debug mode; a null message prints as "null".
         */
        fun logDebug(message: Any?, key: String) {
            if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: $key: $message")
            }
        }
    }
}
