package holder

/**
 * A slot for one value, mostly a WeakReference to a listener; the files read it under several
 * names.
 */
class ListenerHolder(@JvmField var value: Any?, @JvmField val kind: Int) {
    /**
     * All four accessors read and write the same value field.
     */
    var ref: Any?
        get() = value
        set(v) { value = v }
    var reference: Any?
        get() = value
        set(v) { value = v }
    var target: Any?
        get() = value
        set(v) { value = v }
    var activityRef: Any?
        get() = value
        set(v) { value = v }
}
