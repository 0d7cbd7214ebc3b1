/*
 * Casts a map to MutableMap through the Kotlin runtime's checked cast; the same map object is
 * returned.
 */
package utils

import kotlin.jvm.internal.TypeIntrinsics

object MathUtils {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <K, V> asMutableMap(map: Map<K, V>): MutableMap<K, V> = TypeIntrinsics.asMutableMap(map) as MutableMap<K, V>
}
