package com.velvovik.internal.integration

import com.velvovik.mediation.api.AdContentListener
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.MediationRequest

class IntegrationAd(val request: MediationRequest) : MediationAd {
    private var price = 0.0
    private var listener: AdContentListener? = null

    override fun getFormat() = 32

    override fun getNetworkName() = request.networkName

    override fun getPrice() = price

    override fun setPrice(price: Double) {
        this.price = price
    }

    override fun getListener() = listener

    override fun setListener(listener: AdContentListener?) {
        this.listener = listener
    }

    override fun destroy() {
        listener = null
    }
}
