// Stand-in for ExoPlayer 2's AnalyticsCollector: its DRM callbacks.
package legacyanalytics

import legacysource.LegacyPeriodId

/**
 * Declares only these six; ExoPlayer's collector also has setPlayer and release.
 */
interface LegacyAnalyticsHub {
    fun onMediaPeriodUpstreamDiscarded(windowIndex: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodCreated(windowIndex: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodDrmSessionReleased(windowIndex: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodDownstreamChanged(windowIndex: Int, periodId: LegacyPeriodId?, state: Int)
    fun onMediaPeriodLoadError(windowIndex: Int, periodId: LegacyPeriodId?, error: Exception?)
    fun onMediaPeriodReleased(windowIndex: Int, periodId: LegacyPeriodId?)
}
