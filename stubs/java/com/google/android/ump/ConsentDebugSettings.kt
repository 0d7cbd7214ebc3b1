// Stand-in for Google UMP's ConsentDebugSettings: a debug geography used on test devices.
package com.google.android.ump

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/** [debugGeography]: 0 none, 1 EEA, 2 outside the EEA; it applies on a test device only. */
class ConsentDebugSettings(val debugGeography: Int, val isTestDevice: Boolean) {
    class Builder(private val context: Context) {
        private var geography = 0
        private var forceTesting = false
        private val hashedIds = ArrayList<String>()

        fun setDebugGeography(geography: Int) = apply { this.geography = geography }

        fun setForceTesting(force: Boolean) = apply { forceTesting = force }

        fun addTestDeviceHashedId(id: String) = apply { hashedIds.add(id) }

        fun build(): ConsentDebugSettings {
            val id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            val hash = MessageDigest.getInstance("MD5").digest(id.toByteArray()).joinToString("") { "%02X".format(it) }
            return ConsentDebugSettings(geography, forceTesting || hash in hashedIds)
        }
    }
}
