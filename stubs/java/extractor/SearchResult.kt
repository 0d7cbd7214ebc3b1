// Stand-in for Media3's BinarySearchSeeker.TimestampSearchResult.
package extractor

class SearchResult(@JvmField val type: Int, @JvmField val timestamp: Long, @JvmField val offset: Long) {
    companion object {
        @JvmField
        val NONE = SearchResult(-3, -9223372036854775807L, -1L)
    }
}
