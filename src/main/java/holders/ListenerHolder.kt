package holders

import java.lang.ref.WeakReference

/** A weak slot for one listener of a known type. */
class ListenerHolder<T>(@JvmField var ref: WeakReference<T>?, @JvmField val kind: Int)
