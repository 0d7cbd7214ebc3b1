// Stand-in for AndroidX ProfileInstaller's delayed profile write (no profile to write off-device).
package app.dispatch

import android.content.Context

class ContextTask(val context: Context, val kind: Int) : Runnable {
    override fun run() {
    }
}
