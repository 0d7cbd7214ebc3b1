// Stand-in for AndroidX core's posted font-retrieved callback.
package fonts

import android.graphics.Typeface

class FontCallbackTask(val holder: Any?, val listener: Any?, val typeface: Typeface?, val kind: Int) : Runnable {
    /**
     * This does nothing here. AndroidX calls the listener back with the typeface or the failure.
     */
    override fun run() {
    }
}
