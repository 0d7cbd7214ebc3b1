/*
 * Gives the holder type a second name, and its secondary slot the name listener.
 */
package eventing

import app.tagged.MultiTypeHolder

typealias EventDispatcher = MultiTypeHolder

val EventDispatcher.listener: Any?
    get() = secondary
