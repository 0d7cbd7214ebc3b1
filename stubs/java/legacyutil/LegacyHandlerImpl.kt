// Stand-in for ExoPlayer 2's HandlerWrapper: a handler on a looper.
package legacyutil

import android.os.Handler
import android.os.Looper

class LegacyHandlerImpl(looper: Looper) : Handler(looper)
