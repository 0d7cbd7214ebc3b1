// Stand-in for Media3's TsPayloadReader.TrackIdGenerator.
package ts

class TrackIds(private val prefix: String, private val firstId: Int, private val increment: Int) {
    private var id = Int.MIN_VALUE

    fun nextId() {
        id = if (id == Int.MIN_VALUE) firstId else id + increment
    }

    /**
     * Before nextId this gives Int.MIN_VALUE, where Media3 throws.
     */
    fun trackId(): Int = id

    fun formatId(): String = "$prefix$id"
}
