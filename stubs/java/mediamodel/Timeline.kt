// Stand-in for Media3's Timeline.
package mediamodel

abstract class Timeline {
    abstract fun isEmpty(): Boolean
    abstract fun getPeriodByUid(uid: Any?, period: Period): Period
}
