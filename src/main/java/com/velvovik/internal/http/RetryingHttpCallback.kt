/*
 * Sends an OkHttp request and retries it after failures. On failure, while `retryDelay` is in
 * 1..150000, it keeps a copy of the original request. It then schedules itself and quadruples the
 * delay, or joins `retryQueue` unchanged when the queue is not ready. `run` sends the stored
 * builder once and clears it.
 */
package com.velvovik.internal.http

import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.mediation.DebugUnit
import com.velvovik.sdk.base.AdsThreadPool
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import utils.AdUtils

class RetryingHttpCallback(
    var request: Request.Builder?,
    val logger: DebugUnit,
    var retryDelay: Int
) : Runnable, Callback {

    override fun onFailure(call: Call, e: IOException) {
        if (Services.debugMode) {
            val trace = ": " + Log.getStackTraceString(e)
            val tag = logger.getLogTag()
            val message = "Http response error from " + (call as RealCall).originalRequest.url.host
            Log.println(Log.VERBOSE, "CAS.AI", "$tag: $message$trace")
        }

        // Retry with a growing delay while the queue is ready, otherwise wait in the queue
        if (retryDelay in 1..150000) {
            request = (call as RealCall).originalRequest.copy()
            if (Services.retryQueue.isReady()) {
                AdsThreadPool.scheduleDelayed(retryDelay, this)
                // Starting at 1000 ms, retries wait 1000, 4000, 16000 and 64000 ms; the delay then
                // becomes 256000, which is out of range, so the next failure is not retried. A
                // starting delay of 0 never retries.
                retryDelay *= 4
            } else {
                Services.retryQueue.add(this)
            }
        }
    }

    override fun onResponse(call: Call, response: Response) {
        if (Services.debugMode) {
            val tag = logger.getLogTag()
            val message = "Http response " + response.code + " from " + (call as RealCall).originalRequest.url.host
            Log.println(Log.VERBOSE, "CAS.AI", "$tag: $message")
        }
    }

    override fun run() {
        val new = request ?: return
        // Clearing the builder makes any further `run` a no-op until `onFailure` stores a new
        // copy.
        request = null
        AdUtils.sendRequest(new, this, logger)
    }
}
