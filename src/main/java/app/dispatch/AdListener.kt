package app.dispatch

/**
 * The app side of an ad: kind 27 listens for a banner of its owner, kind 29 is a queue of
 * listeners waiting for a screen ad.
 */
class AdListener(@JvmField val owner: Any?, @JvmField val kind: Int) {
    /**
     * The owner stays null for a listener built this way.
     */
    constructor(kind: Int) : this(null, kind)

    @JvmField
    var head: Any? = null
}
