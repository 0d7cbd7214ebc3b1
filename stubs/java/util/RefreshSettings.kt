// Stand-in for Media3's HandlerWrapper: a handler on a looper.
package util

import android.os.Handler
import android.os.Looper

class RefreshSettings(looper: Looper) : Handler(looper)
