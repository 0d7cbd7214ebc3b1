// Stand-in for the SDK's mediation manager interface: its id and name.
package keyed

interface KeyedItem {
    fun getId(): String
    fun getName(): String
}
