// Stand-in for Firebase's Qualified: the key of a component type.
package components

data class DependencyKey<T>(val type: Class<T>) {
    companion object {
        @JvmStatic
        fun <T> of(cls: Class<T>) = DependencyKey(cls)
    }
}
