package com.velvovik.internal.http

import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.sdk.base.AdsThreadPool
import java.io.IOException
import network.HttpCallback
import network.HttpCall
import network.HttpRequest
import network.HttpResponse
import utils.AdUtils
import connection.RealCall

class RetryingHttpCallback(
    var request: HttpRequest?,
    val logger: DebugUnit,
    var retryDelay: Int
) : Runnable, HttpCallback {

    override fun onFailure(call: HttpCall, e: IOException) {
        if (Services.debugMode) {
            val trace = ": " + Log.getStackTraceString(e)
            val tag = logger.getLogTag()
            val message = "Http response error from " + (call as RealCall).originalRequest.url.host
            Log.println(Log.VERBOSE, "CAS.AI", "$tag: $message$trace")
        }

        // Retry with a growing delay while the queue is ready, otherwise wait in the queue
        if (retryDelay in 1..150000) {
            // A copy of the failed request is kept for run() to resend.
            request = (call as RealCall).originalRequest.copy()
            if (Services.retryQueue.isReady()) {
                AdsThreadPool.scheduleDelayed(retryDelay, this)
                retryDelay *= 4
            } else {
                // The callback waits in the retry queue with its current delay, which is left
                // unchanged.
                Services.retryQueue.add(this)
            }
        }
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        if (Services.debugMode) {
            val tag = logger.getLogTag()
            val message = "Http response " + response.code + " from " + (call as RealCall).originalRequest.url.host
            Log.println(Log.VERBOSE, "CAS.AI", "$tag: $message")
        }
    }

    override fun run() {
        val new = request ?: return
        // Cleared before sending, so a second run without a new failure does nothing.
        request = null
        AdUtils.sendRequest(new, this, logger)
    }
}
