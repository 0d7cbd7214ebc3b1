// Stand-in for Media3's Consumer: takes each value it is given.
package util

interface Sink<T> {
    fun accept(value: T)
}
