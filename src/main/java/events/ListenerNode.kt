package events

/** One listener in a queue of listeners waiting for an ad event. */
class ListenerNode(@JvmField val value: Any?, @JvmField var next: ListenerNode?)
