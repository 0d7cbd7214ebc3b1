// Stand-in for the Chartboost SDK's ad events and errors.
package com.chartboost.sdk.events

class CacheEvent(val adID: String?)
class ShowEvent(val adID: String?)
class ImpressionEvent(val adID: String?)
class ClickEvent(val adID: String?)
class DismissEvent(val adID: String?)
class RewardEvent(val adID: String?)
class ExpirationEvent(val adID: String?)

class CacheError(val code: Code, val exception: Exception? = null) {
    /**
     * Fewer codes than the SDK's own list.
     */
    enum class Code { INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, BANNER_DISABLED, SESSION_NOT_STARTED, INTERNAL }
}

class ShowError(val code: Code, val exception: Exception? = null) {
    enum class Code { INTERNET_UNAVAILABLE, SESSION_NOT_STARTED, NO_CACHED_AD, AD_ALREADY_VISIBLE, INTERNAL }
}

class ClickError(val code: Code, val exception: Exception? = null) {
    enum class Code { INTERNAL }
}

class StartError(val code: Code) {
    /**
     * The SDK also has network, server and internal start errors.
     */
    enum class Code { INVALID_CREDENTIALS }
}
