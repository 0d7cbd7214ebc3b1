package com.velvovik.internal.mediation

import listeners.InitListener
import requests.RequestFactory

/** Builds the mediation manager of one id. */
class ManagerBuilder {
    @JvmField var a: InitListener? = null
    @JvmField var b: String = ""
    @JvmField var d: RequestFactory? = null
}

typealias h_2 = ManagerBuilder
