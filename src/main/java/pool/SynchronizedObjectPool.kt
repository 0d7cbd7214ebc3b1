package pool

import androidx.core.util.Pools

/**
 * An extension of Pools.SimplePool which is thread-safe for acquire/release.
 */
class SynchronizedObjectPool : Pools.SimplePool<Any>(12) {
    @JvmField
    val lock = Any()

    /**
     * Each override holds the same lock as its counterpart, so acquire and release on this pool
     * never run at the same time.
     */
    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
