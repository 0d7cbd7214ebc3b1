package com.velvovik.internal.content

import android.util.Log
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import errors.AdError

typealias MediationExtras = UnitLabelRequest
typealias AdContentRequest = AdRequest

fun AdContent.getElapsedTime(): Long = elapsedTime

/** An error from an exception inside the SDK or an adapter. */
open class AdErrorInfo(message: String, @JvmField val cause: Throwable) : AdError(0, "$message: $cause")

/** An error raised while an ad was rendered. */
interface AdRenderException

/**
 * A step of loaded content posted to the main thread: 0 the ad closed, 1 destroy the ad, 2 the ad
 * was clicked.
 */
internal class AdTask(val content: AbstractAdContent, val ad: MediationAd, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> content.destroyAd(ad)
            else -> if (Services.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", content.getLogTag() + if (kind == 0) ": Closed" else ": Clicked")
            }
        }
    }
}

/**
 * A deferred step of an adapter's initialization: 0 retries it after a failure, 1 and 2 begin it
 * on the right thread or once an activity is there.
 */
class DelayedInit(val init: AdAdapterInit, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> init.addListener(init.casId, null)?.prepareInit()
            else -> init.beginInit()
        }
    }
}

/**
 * A request for the units of one format that ends in a state; complete reports it done.
 */
class SizedRequest(@JvmField val format: AdFormat) {
    @JvmField
    var state = 0
    @JvmField
    var completed: AdFormat? = null

    fun complete(format: AdFormat) {
        completed = format
    }
}
