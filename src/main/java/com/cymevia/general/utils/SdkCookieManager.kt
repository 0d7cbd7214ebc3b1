package com.cymevia.general.utils

import android.content.Context

/**
 * Key/value storage kept in one preferences file per [StorageLife].
 */
object SdkCookieManager {

    /**
     * Removes [key] from the storage of [life], or all of it when [key] is null.
     */
    fun resetStorage(context: Context, key: String?, life: StorageLife) {
        // One file per life, named kp_cookies_ plus the enum name, such as kp_cookies_SESSION.
        val editor = context.getSharedPreferences("kp_cookies_" + life.name, Context.MODE_PRIVATE).edit()
        if (key == null) editor.clear() else editor.remove(key)
        // apply writes to disk in the background; readers see the change in memory at once.
        editor.apply()
    }
}
