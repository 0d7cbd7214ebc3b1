// Stand-in for Guava's ImmutableList.Builder.
package collect

class ListBuilder {
    private val items = ArrayList<Any?>()

    fun add(item: Any?): ListBuilder {
        items.add(item)
        return this
    }

    fun build() = ReadOnlyList(items)
}
