// Stand-in for ExoPlayer 2's Consumer.
package playerutil

interface ExoConsumer {
    fun accept(t: Any?)
}
