// Stand-in for Media3's Log.
package mediautil

import android.util.Log

/**
 * Logs every call; Media3's Log first checks its set log level.
 */
object MediaLogger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
