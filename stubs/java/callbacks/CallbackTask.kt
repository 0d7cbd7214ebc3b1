// Stand-in for AndroidX core's posted font-request-failed callback.
package callbacks

class CallbackTask(val holder: Any?, val listener: Any?, val status: Int, val kind: Int) : Runnable {
    /**
     * Does nothing in this stub; AndroidX core's callback reports the failure.
     */
    override fun run() {
    }
}
