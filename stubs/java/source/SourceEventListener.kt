// Stand-in for Media3's MediaSourceEventListener.
package source

import java.io.IOException

/**
 * Media3 gives these empty defaults; implementers here must define each.
 */
interface SourceEventListener {
    fun onUpstreamDiscarded(index: Int, periodId: PeriodId?, loadData: LoadData?)
    fun onStreamLoadStarted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)
    fun onMediaPeriodLoadStarted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)
    fun onMediaPeriodLoadCompleted(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?)
    fun onMediaPeriodLoadFailed(index: Int, periodId: PeriodId?, loadInfo: LoadInfo?, loadData: LoadData?, ioException: IOException?, wasCanceled: Boolean)
}
