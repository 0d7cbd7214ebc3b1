// Stand-in for Guava's ImmutableList.builder().
package collect

object ListFactory {
    @JvmStatic
    fun builder() = ListBuilder()
}
