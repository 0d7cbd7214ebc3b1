package pool

import pooling.ObjectPoolBase

/**
 * An extension of ObjectPoolBase which is thread-safe for acquire/release.
 */
class SynchronizedObjectPool : ObjectPoolBase(12, 1) {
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
