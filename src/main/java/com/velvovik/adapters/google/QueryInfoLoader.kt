/*
 * Callback for query info generation. On success it hands the query string to the request; on
 * failure it fails the request with code 0 and the SDK's message.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.AdRequest
import com.velvovik.mediation.core.MediationRequest
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import errors.AdError

internal class QueryInfoLoader(private val request: MediationRequest) :
    QueryInfoGenerationCallback() {

    override fun onFailure(errorMessage: String) {
        val error = AdError(0, errorMessage)
        request.onLoadFailed(error)
    }

    override fun onSuccess(queryInfo: QueryInfo) {
        // The request must be an AdRequest, or this cast throws.
        val queryValue = queryInfo.query
        (request as AdRequest).onQueryInfo(queryValue)
    }
}
