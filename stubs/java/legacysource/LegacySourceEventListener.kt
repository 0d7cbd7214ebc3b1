// Stand-in for ExoPlayer 2's MediaSourceEventListener and DrmSessionEventListener.
package legacysource

import java.io.IOException
import source.LoadData

/**
 * Here onLoadCompleted lacks the LoadEventInfo argument and upstream discards lack load data;
 * ExoPlayer's listener passes both.
 */
interface LegacySourceEventListener {
    fun onLoadCompleted(index: Int, periodId: LegacyPeriodId?, loadData: LoadData?)
    fun onLoadError(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?, error: IOException?, wasCanceled: Boolean)
    fun onLoadStarted(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?)
    fun onLoadCanceled(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?)
    fun onMediaPeriodLoadStartedFull(index: Int, periodId: LegacyPeriodId?, loadInfo: LegacyLoadInfo?, loadData: LoadData?)
    fun onMediaPeriodCreated(index: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodReleased(index: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodDrmSessionReleased(index: Int, periodId: LegacyPeriodId?)
    fun onMediaPeriodLoadError(index: Int, periodId: LegacyPeriodId?, exception: Exception?)
    fun onMediaPeriodDownstreamChanged(index: Int, periodId: LegacyPeriodId?, state: Int)
    fun onMediaPeriodUpstreamDiscarded(index: Int, periodId: LegacyPeriodId?)
}
