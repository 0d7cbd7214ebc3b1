/*
 * Turns a TopicsRequest into the platform GetTopicsRequest by copying its SDK name and
 * record-observation flag onto the object from d_2.c(); the TopicsManager is passed on to the base
 * class.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import com.google.android.gms.internal.ads.d_2

internal class TopicsRequestConverter(topicsManager: TopicsManager) : TopicsConverterBase(topicsManager) {
    /** Converts [TopicsRequest] to [GetTopicsRequest].  */
    override fun toGetTopicsRequest(request: TopicsRequest): GetTopicsRequest {
        return d_2.c()
                .setAdsSdkName(request.adsSdkName)
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build()
    }
}
