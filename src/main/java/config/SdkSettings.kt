/*
 * Keeps one process-wide settings instance whose test device id list can be changed in place.
 */
package config

class SdkSettings {
    @JvmField
    val testDeviceIds = ArrayList<String>()

    companion object {
        @JvmField
        val current = SdkSettings()
    }
}
