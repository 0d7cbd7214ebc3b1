package com.velvovik.internal.mediation

import listeners.MediationSettings
import requests.RequestFactory

/** Builds the mediation manager of one id. */
class ManagerBuilder {
    @JvmField var a: MediationSettings? = null
    @JvmField var b: String = ""
    @JvmField var d: RequestFactory? = null
}

typealias h_2 = ManagerBuilder
