// Stand-in for Media3's Consumer.
package mediautil

interface MediaConsumer {
    fun accept(t: Any?)
}
