// Stand-in for the Play Install Referrer library's client (renamed): the connection state the app drives.
package referrer

import android.os.IBinder
import referrerconnection.ReferrerServiceConnection

class InstallReferrerClient(@JvmField val context: Any, @JvmField val kind: Int) {
    @JvmField var state = 0
    @JvmField var service: IBinder? = null
    @JvmField var connection: ReferrerServiceConnection? = null
}
