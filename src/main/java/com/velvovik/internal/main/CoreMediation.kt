package com.velvovik.internal.main

import com.velvovik.internal.mediation.AdSource
import com.velvovik.internal.mediation.AdSourceUnit

/** The unit of the SDK's own mediation, and the manager that last picked a core unit. */
object CoreMediation {
    @JvmField
    val mainUnit = AdSourceUnit(AdSource.forType(33))

    @JvmField
    var activeCasId = ""
}
