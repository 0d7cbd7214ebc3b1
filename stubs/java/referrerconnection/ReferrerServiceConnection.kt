// Stand-in for the Play Install Referrer library's service connection (renamed): reports the bound service to the client.
package referrerconnection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import referrer.InstallReferrerClient
import referrer.InstallReferrerStateListener

class ReferrerServiceConnection(
    private val client: InstallReferrerClient,
    private val listener: InstallReferrerStateListener
) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        client.service = binder
        client.state = 2
        listener.notifyResult(0)
    }

    /**
     * Unlike the library, the listener is not told of a disconnect.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        client.service = null
        client.state = 0
    }
}
