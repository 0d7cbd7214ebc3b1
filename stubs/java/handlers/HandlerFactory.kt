// Stand-in for AndroidX core's HandlerCompat.
package handlers

import android.os.Handler
import android.os.Looper

object HandlerFactory {
    @JvmStatic
    fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}
