// Stand-in for ExoPlayer 2's MediaPeriodId.
package legacysource

class LegacyPeriodId(@JvmField val periodUid: Any?, @JvmField val sequence: Long) {
    fun withPeriodUid(newPeriodUid: Any?) = LegacyPeriodId(newPeriodUid, sequence)
}
