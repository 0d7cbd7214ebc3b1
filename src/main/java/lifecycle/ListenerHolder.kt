package lifecycle

typealias ListenerHolder = holder.ListenerHolder
