// Stand-in for Media3's ListenerSet: tells each listener of an event.
package mediautil

import java.util.concurrent.CopyOnWriteArraySet

class ListenerSet {
    val listeners = CopyOnWriteArraySet<Any>()

    /**
     * eventFlag is dropped here; Media3 also collects the flags for each listener's
     * iteration-finished callback.
     */
    fun sendEvent(eventFlag: Int, event: MediaListenerEvent) {
        for (listener in listeners) event.invoke(listener)
    }
}
