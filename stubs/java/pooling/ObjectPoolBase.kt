// Stand-in for androidx's simple object pool (renamed base): keeps up to maxPoolSize released instances.
package pooling

open class ObjectPoolBase(maxPoolSize: Int, @Suppress("UNUSED_PARAMETER") kind: Int) {
    private val pool = arrayOfNulls<Any>(maxPoolSize)
    private var poolSize = 0

    open fun acquire(): Any? {
        if (poolSize == 0) return null
        val instance = pool[--poolSize]
        pool[poolSize] = null
        return instance
    }

    open fun release(instance: Any): Boolean {
        for (i in 0 until poolSize) check(pool[i] !== instance) { "Already in the pool!" }
        if (poolSize == pool.size) return false
        pool[poolSize++] = instance
        return true
    }
}
