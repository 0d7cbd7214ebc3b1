// Stand-in for Guava's Function.
package base

interface Mapper {
    fun apply(t: Any?): Any?
}
