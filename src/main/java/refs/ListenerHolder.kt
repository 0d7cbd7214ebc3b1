package refs

typealias ListenerHolder = holder.ListenerHolder
