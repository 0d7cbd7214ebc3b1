/*
 * Lifetimes for stored values. SdkCookieManager uses the name to pick the preferences file, and
 * SESSION is the only one.
 */
package com.cymevia.general.utils

enum class StorageLife {
    SESSION
}
