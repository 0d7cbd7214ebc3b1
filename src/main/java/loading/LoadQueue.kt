package loading

import com.velvovik.internal.content.AdLoaderBase
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.mediation.api.MediationAdListener
import errors.AdError

/**
 * Loads of one format slot run one at a time: the current request loads, the others wait in
 * order and start when it completes its queue turn.
 */
class LoadQueue(@JvmField val capacity: Int) {
    @JvmField val lock = Any()
    @JvmField var current: AdRequest? = null
    @JvmField val waiting = ArrayDeque<AdRequest>()
    @JvmField val active = HashSet<MediationAdListener>()

    fun enqueue(loader: AdLoaderBase, main: MainAdAdapter) {
        val request = loader.request
        // The callback is set before queuing, because the checks below and onError read it.
        request.setCallback(loader)
        val start = synchronized(lock) {
            active.add(loader)
            // The request starts at once if the slot is free, the request is already current, or
            // the current one has no callback.
            if (current == null || current === request || current?.getCallback() == null) {
                current = request
                true
            } else {
                // Removing first keeps a re-enqueued request from waiting twice. At capacity, the
                // oldest waiter is completed with null to make room.
                waiting.remove(request)
                if (waiting.size >= capacity) waiting.removeFirst().completeQueue(null)
                waiting.addLast(request)
                false
            }
        }
        // The load starts outside the lock.
        if (start) request.startLoad()
    }

    /** A failed turn fails the requests waiting in this slot too, and empties the queue. */
    fun onError(error: AdError) {
        val failed = synchronized(lock) {
            val list = ArrayList<AdRequest>(waiting)
            waiting.clear()
            active.clear()
            current = null
            list
        }
        // Errors are posted outside the lock. The current request is not among them, only the
        // waiters.
        for (request in failed) (request.getCallback() as? AdLoaderBase)?.postError(error)
    }
}

typealias AdLoadQueue = LoadQueue
