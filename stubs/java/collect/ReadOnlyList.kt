// Stand-in for Guava's ImmutableList.
package collect

class ReadOnlyList(items: List<Any?>) : List<Any?> by ArrayList(items)
