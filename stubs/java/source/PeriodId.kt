// Stand-in for Media3's MediaPeriodId.
package source

/**
 * Media3's version also keeps ad index and next ad group.
 */
class PeriodId(@JvmField val periodUid: Any?, @JvmField val sequence: Long, @JvmField val adGroupIndex: Int = -1) {
    fun withPeriodUid(newPeriodUid: Any?) = PeriodId(newPeriodUid, sequence, adGroupIndex)

    fun isAd(): Boolean = adGroupIndex != -1

    override fun equals(other: Any?): Boolean =
        other is PeriodId && other.periodUid == periodUid && other.sequence == sequence && other.adGroupIndex == adGroupIndex

    override fun hashCode(): Int = (periodUid?.hashCode() ?: 0) * 31 + sequence.hashCode() + adGroupIndex
}
