package delegates

typealias ListenerHolder = holder.ListenerHolder
