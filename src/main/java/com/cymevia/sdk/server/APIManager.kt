package com.cymevia.sdk.server

import android.content.ContentValues
import com.cymevia.general.cache.BaseDataRequest
import com.cymevia.general.utils.PropertiesObj
import com.cymevia.sdk.SDKContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Talks to the init server at the [SDKContext.SDKType.envUrl] of [sdkType], read at each request.
 */
class APIManager(private val sdkType: SDKContext.SDKType, val publisherId: String?, val token: String?) {

    /**
     * Answers through [callback] on the main thread; no answer or an unreadable one gives
     * onFailed(NO_RESPONSE).
     */
    fun initSDK(callback: APIResultCallback<PropertiesObj>) {
        val params = ContentValues()
        // A null id or token is still put, as a null value.
        params.put("publisher_id", publisherId)
        params.put("token", token)
        // The URL is built at each call from the current envUrl.
        object : BaseDataRequest<ResultData<PropertiesObj>>(sdkType.envUrl + INIT_PATH, params) {
            // Invalid JSON gives null, reported as NO_RESPONSE; valid JSON without the fields
            // gives success false, code 0 and no payload.
            override fun parseDataResult(dataResult: String): ResultData<PropertiesObj>? = try {
                val json = JSONObject(dataResult)
                ResultData(ResultData.ResponseStatus(json.optBoolean("success")), json.optInt("code"),
                        json.optJSONObject("data")?.let { PropertiesObj(it) })
            } catch (e: JSONException) {
                null
            }
        }.executeRequestAsync { result ->
            if (result == null) callback.onFailed(NO_RESPONSE) else callback.onServerResult(result)
        }
    }

    companion object {
        const val INIT_PATH = "/api/initSDK"
        const val NO_RESPONSE = -1
    }
}
