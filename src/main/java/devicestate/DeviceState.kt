/*
 * Reports whether the screen is on and not behind the lock screen; a missing power or keyguard
 * service counts as ready rather than blocking.
 */
package devicestate

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager

object DeviceState {
    @JvmStatic
    fun isScreenReady(activity: Activity): Boolean {
        val power = activity.getSystemService(Context.POWER_SERVICE) as PowerManager?
        val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        return power?.isInteractive != false && keyguard?.isKeyguardLocked != true
    }
}
