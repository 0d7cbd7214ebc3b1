// Stand-in for Media3's ForwardingEventListener: the event handler and analytics of a playlist.
package player

class SourceList(@JvmField var handler: Any?, @JvmField var analytics: Any?)
