// Stand-in for Media3's SectionPayloadReader.
package ts

import extractor.TrackProvider
import util.ScanBuffer
import util.TimestampShifter

interface CLTVTranscodingCache {
    fun onOutputReady(shifter: TimestampShifter?, output: TrackProvider?, idGenerator: TrackIds?)
    fun consumeTsPayload(data: ScanBuffer)
}
