/*
 * Receives the outcome of SDK start-up: either success, or failure with a message that may be
 * null.
 */
package com.cymevia.sdk

interface SDKInitializationListener {
    fun onInitSuccess()

    fun onInitError(error: String?)
}
