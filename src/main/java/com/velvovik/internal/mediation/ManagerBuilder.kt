package com.velvovik.internal.mediation

import listeners.InitListener
import requests.RequestFactory

/** Builds the mediation manager of one id. */
class ManagerBuilder {
    @JvmField var initListener: InitListener? = null
    /**
     * casId starts empty and the other two start null until the caller sets them.
     */
    @JvmField var casId: String = ""
    @JvmField var requestFactory: RequestFactory? = null
}
