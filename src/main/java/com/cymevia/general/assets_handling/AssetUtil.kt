package com.cymevia.general.assets_handling

import android.content.Context
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.general.utils.KPAsyncTask
import org.json.JSONObject

object AssetUtil {

    /**
     * Reads the "style" object of the stored app properties off the main thread; [onResult] gets,
     * on the main thread, whether it was there.
     */
    fun parseStyleAsync(context: Context, onResult: (Boolean) -> Unit) {
        object : KPAsyncTask<Boolean>() {
            /**
             * True only when "style" is a JSON object; missing properties, no data or another
             * value type give false.
             */
            override fun doInBackground(): Boolean =
                ServerConfigStorage.getInstance().loadAppProperties()?.data?.opt("style") is JSONObject

            override fun onPostExecute(result: Boolean) = onResult(result)
        }.execute()
    }
}
