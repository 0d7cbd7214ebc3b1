package com.velvovik.internal.main

import app.DependencyContainer
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.services.ServiceFactory
import com.velvovik.sdk.AdFormat

/**
 * The core units of each format, resolved once from the config; an invalid unit is removed.
 */
class MediationUnits(@JvmField var config: MainAdConfig, @JvmField val eventTracker: ServiceFactory) {
    @JvmField
    val lock = Any()

    /**
     * One slot for each AdFormat value. Every slot starts null.
     */
    @JvmField
    val formatUnits = arrayOfNulls<ArrayList<AdSourceUnit>>(AdFormat.values().size)

    /**
     * The container is handed this lock and the slot array itself, not a copy of it.
     */
    private val container = DependencyContainer().also {
        it.parentContainer = lock
        it.tokenCreationEpochInSecs = formatUnits
    }

    fun removeUnit(format: AdFormat, unit: AdSourceUnit) {
        // The current config is passed on every removal, because config is a var and may have been
        // replaced.
        container.declaredDependencies = config
        container.disableConfiguration(format, unit)
    }
}
