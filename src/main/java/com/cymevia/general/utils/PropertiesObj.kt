package com.cymevia.general.utils

import org.json.JSONObject

/**
 * The app properties the init server returns.
 */
class PropertiesObj(val data: JSONObject) {

    /**
     * Read from the JSON at each access; a missing key gives false.
     */
    val shouldEnableChromeDebug: Boolean
        get() = data.optBoolean("enable_chrome_debug")
}
