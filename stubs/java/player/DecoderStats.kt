// Stand-in for Media3's DecoderCounters.
package player

class DecoderStats {
    @Synchronized
    fun sync() {
    }
}
