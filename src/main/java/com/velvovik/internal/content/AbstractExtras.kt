/*
 * Stores ad extras in a lazily created map keyed by lowercased names, all guarded by one lock, and
 * reads them back as typed values. Reads and keys() first let subclasses fill the map through
 * initMap, and every typed getter goes through get, so "Key" and "key" reach the same entry.
 */
package com.velvovik.internal.content

import com.velvovik.mediation.core.AdExtras
import java.util.HashMap

abstract class AbstractExtras(var map: HashMap<String, Any>?) : AdExtras {

    val lock = Any()

    // Called while the map is not created yet
    open fun initMap() {

    }

    override fun get(key: String): Any? {
        return synchronized(lock) {
            if (map == null) initMap()
            map?.get(key.lowercase())
        }
    }

    final override fun getInt(defValue: Int, key: String): Int {
        // Strings are parsed through Double, so "1.9" gives 1, while "abc" falls back to defValue,
        // as does any non-numeric type.
        return when (val value = get(key)) {
            is Int -> value
            is Number -> value.toInt()
            is String -> try {
                value.toDouble().toInt()
            } catch (ignored: NumberFormatException) {
                defValue
            }
            else -> defValue
        }
    }

    fun getBoolean(key: String): Boolean {
        val flag = getInt(-1, key)
        // This equals flag != 0, so a missing, unparsable or negative value reads as true and only
        // 0 gives false.
        return flag < 0 || flag != 0
    }

    final override fun getString(key: String): String? {
        get(key)?.run {
            return toString()
        }
        return null
    }

    fun getBooleanOrNull(key: String): Boolean? {
        val flag = getInt(-1, key)
        return if (flag < 0) null else flag != 0
    }

    final override fun put(value: Any?, key: String) {
        val low = key.lowercase()
        synchronized(lock) {
            // A null value removes the entry and never triggers initMap.
            if (value == null) {
                map?.remove(low)
                return
            }
            if (map == null) initMap()
            if (map == null) map = HashMap()
            map?.put(low, value)
        }
    }

    fun remove(key: String): Any? {
        return synchronized(lock) { map?.remove(key.lowercase()) }
    }

    override fun keys(): Set<String> {
        synchronized(lock) {
            if (map == null) initMap()
            return map?.keys?.toSet() ?: emptySet()
        }
    }

    fun readInt(defValue: Int, key: String): Int = getInt(defValue, key)

    fun optInt(defValue: Int, key: String): Int = getInt(defValue, key)
}
