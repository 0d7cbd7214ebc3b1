/*
 * Loads a class by name, returning null instead of throwing on any failure, including missing
 * classes and initializer errors.
 */
package util

object ClassLookup {
    @JvmStatic
    fun findClass(name: String): Class<*>? = try {
        Class.forName(name)
    } catch (e: Throwable) {
        null
    }
}
