/*
 * Value object for a topics request that pairs an SDK name with whether the call should record an
 * observation. It compares by both fields and hashes the name's hash times 31 plus 1231 or 1237
 * for the flag, as Boolean.hashCode does.
 */
package topics

class TopicsRequest internal constructor(
        /** SDK Name to record the Topics usage. */
        val adsSdkName: String, val shouldRecordObservation: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TopicsRequest) {
            return false
        }
        return adsSdkName == other.adsSdkName &&
                shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        return adsSdkName.hashCode() * 31 + if (shouldRecordObservation) 1231 else 1237
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
    }
}
