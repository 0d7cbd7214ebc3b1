// Stand-in for Media3's codec error event for the analytics listeners.
package analytics

class ErrorEvent(val eventTime: EventStamp, val error: Exception, val video: Int)
