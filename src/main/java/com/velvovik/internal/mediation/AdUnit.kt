/*
 * Holds the state of one mediation source's ad slot. It stores the loaded ad, the last load error
 * and a timestamp until which new requests are held back. Load callbacks from the network come in
 * through onLoadError and onAdLoaded. Each callback updates the state and then notifies a weakly
 * held UnitHandler. The handler later calls canRequest before loading and takeAdToPresent before
 * showing. Penalty delays grow by a third after each ordinary failure.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.content.AdErrorInfo
import com.velvovik.internal.services.AdEvent
import com.velvovik.internal.services.Services
import com.velvovik.mediation.api.MediationAdListener
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.ResponseLifecycle
import com.velvovik.mediation.core.SingleAd
import com.velvovik.sdk.base.AdsThreadPool
import holder.ListenerHolder
import errors.AdError
import java.lang.ref.WeakReference
import kotlin.math.min
import utils.AdUtils

internal open class AdUnit(val settings: AdSourceUnit,
                      val content: com.velvovik.internal.content.AdRequest
) : MediationAdListener {

    /**
     * Holds the UnitHandler through a WeakReference, so the handler can be collected while this
     * unit still exists.
     */
    val handlerRef = ListenerHolder(null, 25)

    /**
     * Null when no handler was set or the referenced handler was collected; callers then log a
     * warning instead of notifying.
     */
    private val handler: UnitHandler?
        get() = (handlerRef.reference as WeakReference<*>?)?.get() as UnitHandler?

    var ad: MediationAd? = null

    var response: AdError? = null

    /**
     * Current escalating penalty in seconds; -1 means it must be reloaded from the remote floor
     * value on the next ordinary failure.
     */
    var penaltySec = -1

    /**
     * Values of 10 and above count as busy; 2 is the idle state set after clearing or handing off
     * an ad.
     */
    var state = 1

    open fun isAdReady() =
        !isBusy() && ad?.isExpired() == false

    fun isBusy() = state >= 10

    fun destroy() = clearAd()

    open fun clearAd() {
        // The field is nulled before destroy() runs, so a destroy that throws still leaves the
        // unit without an ad.
        val current = ad
        if (current != null) {
            if (Services.debugMode) {
                val name = if (current.getFormat() == 32) current.getNetworkName()
                else AdUtils.getFormatName(current.getFormat())
                val kind = if (current is BidAd) "Bid" else "Ad"
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} > $name: Destroy $kind")
            }
            ad = null
            try {
                current.destroy()
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: On Destroy: $e")
            }
        }
        state = 2
        response = null
        content.cancelTimeout()
    }

    // True when a new request must be skipped
    fun canRequest(): Boolean {
        // In state 11 a SingleAd stays attached after presentation; the request is skipped only
        // while that ad reports itself in use, otherwise the unit is cleared and may load.
        if (state == 11) {
            val single = ad as? SingleAd
            if (single == null || !single.isInUse()) {
                clearAd()
                return false
            }
            if (Services.debugMode) {
                val current = ad
                val name = if (current == null) "null"
                else if (current.getFormat() == 32) current.getNetworkName()
                else AdUtils.getFormatName(current.getFormat())
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} > $name: Skipped as Single Ad in use")
            }
        } else if (!isBusy()) {
            // startTime is an absolute wall-clock deadline set by applyResponseDelay; 0 or a past
            // time allows the request.
            val timeout = content.startTime
            if (timeout == 0L) {
                return false
            }
            val waitDuration = timeout - System.currentTimeMillis()
            if (waitDuration <= 0L) {
                return false
            }
            if (Services.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Skipped with penalty $waitDuration ms")
            }
        }
        return true
    }

    fun setCustomData(data: String?) {
        ad?.setExtra(data)
    }

    /**
     * Stores the outcome and sets content.startTime to the moment before which canRequest will
     * skip this unit.
     */
    fun applyResponseDelay(error: AdError?, repeat: Boolean) {
        response = error
        // State 16 is kept as is; every other state returns to 2.
        if (state != 16) {
            state = 2
        }
        val content = content
        content.startTime = if (error == null) {
            penaltySec = -1
            0L
        } else when (error.code) {
            1 -> 0L
            2, 6 -> System.currentTimeMillis() + 10 * 60_000 // 10 min
            8 -> if (Services.network.isConnected()) {
                System.currentTimeMillis() + 10 * 60_000 // 10 min
            } else System.currentTimeMillis() + 10_000  // 10 sec
            9 -> System.currentTimeMillis() + 10_000 // 10 sec
            10 -> {
                // Error code 10 is also reported as an AdEvent on the thread pool before the
                // 10-minute delay applies.
                AdsThreadPool.execute(
                    AdEvent(
                        4,
                        content.casId,
                        error,
                        getFormat(),
                        content.format,
                        settings
                    )
                )
                System.currentTimeMillis() + 10 * 60_000 // 10 min
            }
            else -> if (repeat || error is AdErrorInfo) {
                System.currentTimeMillis() + 10 * 60_000 // 10 min
            } else {
                if (penaltySec == -1) {
                    penaltySec = getFloorPenaltySec()
                }
                // Example: a floor of 30 waits 30 s and stores 40; the next failure waits 40 s and
                // stores 53 (40/3 = 13); the value never exceeds 500. A floor of 0 applies no
                // delay.
                when (val waitSec = penaltySec) {
                    0 -> 0L
                    else -> {
                        // Adding 33% penalty time on fail for next occurs
                        penaltySec = min(waitSec / 3 + waitSec, 500)
                        System.currentTimeMillis() + waitSec.toLong() * 1000
                    }
                }
            }
        }
    }

    open fun sendStatus(status: Int) {
        ad?.sendStatus(status)
    }

    open fun getFloorPenaltySec(): Int {
        return settings.source.getRemoteConfig().optInt(30, "floor_penalty_sec")
    }

    final override fun onLoadError(request: AdRequest, error: AdError) {
        // Code 8 keeps the currently loaded ad, while other errors destroy it before the delay is
        // applied.
        if (error.code != 8) {
            clearAd()
        }
        applyResponseDelay(error, false)

        val handler = handler
        if (handler == null) {
            Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: Response Handler not set")
            return
        }
        handler.handleResponse(this, false)
    }

    override fun onAdLoaded(request: AdRequest?, ad: MediationAd) {
        applyResponseDelay(null, false)
        // Guards against a unit reporting itself as the loaded ad, which would make clearAd
        // destroy the unit's own listener target.
        this.ad = if (ad === this) null else ad
        penaltySec = -1

        val handler = handler
        if (handler == null) {
            Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: Response Handler not set")
            return
        }
        handler.handleResponse(this, true)
    }

    final override fun onAdPresented(request: AdRequest, lifecycle: AdLifecycle?) {
        if (lifecycle is ResponseLifecycle) {
            lifecycle.isActive = false
        }
        // Only in state 10 is the content timeout restarted, rescheduling content on the pool with
        // a 10_000 delay.
        if (state == 10) {
            content.cancelTimeout()
            AdsThreadPool.schedule(10_000, content)
        }
    }

    fun getPrice() = content.price

    fun setPrice(value: Double) {
        content.price = value
    }

    fun getNetworkName() = ad?.getNetworkName() ?: settings.source.getName()

    fun getFormat() = ad?.getFormat() ?: settings.source.format

    final override fun getLogTag(): String {
        val handler = handler
        val source = settings.getDisplayName()
        // Prefixes the handler's tag, or "Unlinked" when no handler is reachable.
        return "${handler?.getLogTag() ?: "Unlinked"} > $source"
    }

    open fun takeAdToPresent(): MediationAd? {
        val result = ad
        if (Services.debugMode) {
            val name = if (result == null) "null"
            else if (result.getFormat() == 32) result.getNetworkName()
            else AdUtils.getFormatName(result.getFormat())
            Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()} > $name: Prepare Ad to present")
        }
        // A SingleAd stays referenced in state 11 so that canRequest can check whether it is still
        // in use; any other ad is handed off and the unit returns to idle.
        if (result is SingleAd) {
            state = 11
        } else {
            ad = null
            state = 2
        }
        response = null
        content.markup = null
        return result
    }

    /**
     * Aliases below read and write the same fields and call the same methods as the members above,
     * so each pair stays in sync.
     */
    val request: com.velvovik.internal.content.AdRequest get() = content
    val adRequest: com.velvovik.internal.content.AdRequest get() = content
    val mediation: AdSourceUnit get() = settings
    val source: AdSourceUnit get() = settings
    val error: AdError? get() = response
    var currentAd: MediationAd?
        get() = ad
        set(value) { ad = value }
    var bidState: Int
        get() = state
        set(value) { state = value }

    open fun isAvailable(): Boolean = isAdReady()

    open fun isActive(): Boolean = isAvailable()

    open fun reset() = clearAd()

    fun shouldSkip(): Boolean = canRequest()

    fun isDisabled(): Boolean = canRequest()

    fun isShown(): Boolean = isBusy()

    fun isInUse(): Boolean = isBusy()

    fun notifyError(request: AdRequest, error: AdError) = onLoadError(request, error)

    fun failLoad(request: AdRequest, error: AdError) = onLoadError(request, error)
}
