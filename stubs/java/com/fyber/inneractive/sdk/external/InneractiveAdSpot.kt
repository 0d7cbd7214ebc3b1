// Stand-in for the DT Exchange SDK's ad spot: a spot id (or bid markup) fills unless it is listed in the system property "ads.nofill" (adnetwork.AdServer); the answer selects the first unit controller.
package com.fyber.inneractive.sdk.external

import adnetwork.AdServer

class InneractiveAdSpot internal constructor() {
    private val controllers = mutableListOf<InneractiveUnitController>()
    private var requestListener: RequestListener? = null
    private var destroyed = false

    var selectedUnitController: InneractiveUnitController? = null
        private set

    var isReady = false
        internal set

    internal var adId: String? = null
        private set

    interface RequestListener {
        fun onInneractiveSuccessfulAdRequest(spot: InneractiveAdSpot?)
        fun onInneractiveFailedAdRequest(spot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?)
    }

    fun addUnitController(controller: InneractiveUnitController) {
        controller.spot = this
        controllers += controller
    }

    fun setRequestListener(listener: RequestListener?) {
        requestListener = listener
    }

    fun requestAd(request: InneractiveAdRequest) = answer(request.spotId)

    fun loadAd(markup: String) = answer(markup)

    private fun answer(id: String) {
        AdServer.post {
            if (destroyed) return@post
            if (AdServer.fills(id)) {
                adId = id
                // Always the first controller added, unlike the SDK, which picks the one that
                // matches the type of ad returned.
                selectedUnitController = controllers.firstOrNull()
                isReady = true
                requestListener?.onInneractiveSuccessfulAdRequest(this)
            } else {
                requestListener?.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL)
            }
        }
    }

    fun destroy() {
        destroyed = true
        isReady = false
        selectedUnitController = null
        requestListener = null
    }
}
