// Stand-in for Media3's decoder enabled event for the analytics listeners.
package analytics

import player.DecoderStats

class CountersEvent(val eventTime: EventStamp, val counters: DecoderStats?, val video: Int)
