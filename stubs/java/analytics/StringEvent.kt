// Stand-in for Media3's decoder name event for the analytics listeners.
package analytics

class StringEvent(val eventTime: EventStamp, val value: String, val video: Int)
