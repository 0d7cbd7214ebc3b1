// Stand-in for the privacy-sandbox Topics manager base (renamed): subclasses turn a TopicsRequest into the platform request.
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

abstract class TopicsConverterBase(@Suppress("UNUSED_PARAMETER") topicsManager: TopicsManager) {
    abstract fun toGetTopicsRequest(request: TopicsRequest): GetTopicsRequest
}
