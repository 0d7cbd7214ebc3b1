// Stand-in for Media3's BinarySearchSeeker.TimestampSeeker.
package extractor

interface TimestampSearcher {
    fun readPsSeekPoint(input: InputSource, targetTimestamp: Long): SearchResult
    fun writePadding()
}
