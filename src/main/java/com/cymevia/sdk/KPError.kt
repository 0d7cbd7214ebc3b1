/*
 * Describes an SDK failure as a numeric code and a message. The nested Type enum pairs each preset
 * message with a companion code constant, and the secondary constructor copies both out of a Type,
 * so an error can be built from raw values or from a Type.
 */
package com.cymevia.sdk

class KPError(val code: Int, val message: String) {

    enum class Type(var message: String, var code: Int) {
         general("General error",GENERAL_ERROR),
        network("Network error",NETWORK_ERROR),
        loadFailed("Load failed", LOAD_ERROR),
        loadFailedBadResponse("Load failed", LOAD_FAILED_BAD_RESPONSE),
        loadFailedWebViewInit("Failed to init WebView", LOAD_FAILED_WEB_VIEW_INIT),
        noOffer("No offers",NO_FILL),
        showFailed("Show failed",SHOW_ERROR),
        instanceAlreadyLoading("Instance already loading", INSTANCE_ALREADY_LOADING);
    }

    constructor(errorType:Type):this(errorType.code, errorType.message)

    override fun toString(): String {

        // Example: KPError(Type.noOffer) prints as code::10404 message::No offers.
        return "code::$code message::$message"
    }

    companion object {
        const val GENERAL_ERROR = 100
        const val NETWORK_ERROR = 101
        const val LOAD_ERROR = 10400
        const val NO_FILL = 10404
        const val SHOW_ERROR = 10500
        const val SDK_INIT_ERROR_CODE = 1000
        const val INSTANCE_ALREADY_LOADING = 10414
        const val LOAD_FAILED_BAD_RESPONSE = 10403
        const val LOAD_FAILED_WEB_VIEW_INIT = 10405
    }
}
