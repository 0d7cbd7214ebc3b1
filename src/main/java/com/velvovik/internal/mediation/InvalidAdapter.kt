/*
 * Singleton placeholder adapter that records a fixed error on creation, reports constant versions,
 * has no activity class and ignores initialization requests.
 */
package com.velvovik.internal.mediation

import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError

internal object InvalidAdapter : MediationAdapter() {

    init {
        config.lastError = AdError(0, "Adapter is not valid")
    }

    override val adapterVersion: String
        get() = "1.0.0.0"

    override val SDKVersion: String
        get() = "1.0.0"

    @Throws(ClassNotFoundException::class)
    override fun getActivityClass(): Class<*> {
        throw ClassNotFoundException()
    }

    override fun initAds(request: InitRequest) {
    }

    val instance: InvalidAdapter get() = this
}
