// Stand-in for Media3's ExtractorOutput.
package extractor

interface TrackProvider {
    fun track(id: Int, type: Int): TrackSink
}
