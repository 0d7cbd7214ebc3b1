// Stand-in for the Chartboost SDK's internal HttpStatusException: a non-2xx HTTP answer.
package com.chartboost.sdk.impl

import java.io.IOException

internal class HttpStatusException(val statusCode: Int) : IOException("HTTP status $statusCode") {
    companion object {
        fun fromStatusCode(statusCode: Int) = HttpStatusException(statusCode)
    }
}
