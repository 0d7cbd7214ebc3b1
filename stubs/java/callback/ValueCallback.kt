// Stand-in for AndroidX core's Consumer.
package callback

interface ValueCallback {
    fun accept(value: Any?)
}
