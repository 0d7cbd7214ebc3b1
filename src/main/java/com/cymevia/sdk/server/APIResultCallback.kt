/*
 * Receives either a parsed server answer or, when the request failed, an integer response code.
 */
package com.cymevia.sdk.server

interface APIResultCallback<T> {
    fun onServerResult(result: ResultData<*>)

    fun onFailed(responseCode: Int)
}
