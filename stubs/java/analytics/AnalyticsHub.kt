// Stand-in for Media3's AnalyticsCollector (also named analytics.AnalyticsCollector): event times, events and DRM callbacks.
package analytics

import source.PeriodId

interface AnalyticsHub {
    fun readingEventTime(): EventStamp
    fun send(eventTime: EventStamp, eventFlag: Int, event: Any)
    fun onDrmKeysLoaded(windowIndex: Int, periodId: PeriodId?)
    fun onDrmKeysRemoved(windowIndex: Int, periodId: PeriodId?)
    fun onMediaPeriodDrmEvent(windowIndex: Int, periodId: PeriodId?)
    fun onDrmSessionAcquired(windowIndex: Int, periodId: PeriodId?, state: Int)
    fun onDrmSessionError(windowIndex: Int, periodId: PeriodId?, error: Exception?)
    fun onMediaPeriodUpdate(windowIndex: Int, periodId: PeriodId?)
}
