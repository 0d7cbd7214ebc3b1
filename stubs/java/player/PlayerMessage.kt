// Stand-in for Media3's PlayerMessage: a payload for a target, marked once handled.
package player

class PlayerMessage(@JvmField val target: Target, @JvmField val type: Int, @JvmField val payload: Any?) {
    interface Target {
        fun handleMessage(type: Int, payload: Any?)
    }

    var isProcessed = false
        private set

    @Synchronized
    fun markAsProcessed(processed: Boolean) {
        // Unlike Media3, which marks a message processed either way, false leaves it unprocessed.
        isProcessed = isProcessed or processed
        (this as Object).notifyAll()
    }
}
