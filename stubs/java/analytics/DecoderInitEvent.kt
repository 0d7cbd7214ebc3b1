// Stand-in for Media3's decoder initialised event for the analytics listeners.
package analytics

class DecoderInitEvent(val eventTime: EventStamp, val decoderName: String?, val durationMs: Long, val timeMs: Long, val video: Int)
