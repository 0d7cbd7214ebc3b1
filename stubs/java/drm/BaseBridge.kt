// Stand-in for Media3's DrmSessionEventListener.
package drm

import source.PeriodId

interface BaseBridge {
    fun onDrmSessionError(index: Int, periodId: PeriodId?, exception: Exception?)
    fun onDrmSessionAcquired(index: Int, periodId: PeriodId?, state: Int)
    fun onDrmKeysRemoved(index: Int, periodId: PeriodId?)
    fun onDrmKeysLoaded(index: Int, periodId: PeriodId?)
    fun onMediaPeriodUpdate(index: Int, periodId: PeriodId?)
    fun onMediaPeriodDrmEvent(index: Int, periodId: PeriodId?)
}
