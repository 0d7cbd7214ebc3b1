package com.velvovik.internal.main

import com.velvovik.internal.services.AdSettings
import com.velvovik.internal.services.AnalyticsSettings
import com.velvovik.internal.services.RevenueTrackers
import com.velvovik.internal.services.ServiceFactory

/**
 * What one manager id holds: its remote config, its event factory and its analytics settings.
 */
class MediationManager(@JvmField val casId: String) {
    @JvmField
    var config = MainAdConfig()

    @JvmField
    val events = ServiceFactory()

    @JvmField
    val analytics = AnalyticsSettings()

    @JvmField
    val revenueTrackers = RevenueTrackers()

    @JvmField
    val adSettings = AdSettings()

    val mainConfig: MainAdConfig get() = config
    val adConfig: MainAdConfig get() = config
    val eventTrackers: ServiceFactory get() = events
    val factory: ServiceFactory get() = events
    val webSettings: MediationManager get() = this
}
