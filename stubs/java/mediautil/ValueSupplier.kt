// Stand-in for Guava's Supplier.
package mediautil

interface ValueSupplier {
    fun get(): Any?
}
