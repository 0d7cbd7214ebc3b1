package com.velvovik.internal

import org.json.JSONStringer

/**
 * Writes a JSON document key by key; `open(3, "{")` / `close(3, 5, "}")` and `open(1, "[")` /
 * `close(1, 2, "]")` are the object and array forms.
 */
class EventParams {
    @JvmField
    val output = JSONStringer()

    fun key(name: String): EventParams = apply { output.key(name) }
    fun name(name: String): EventParams = key(name)

    fun value(value: Any?): EventParams = apply { output.value(value) }
    fun string(value: String?): EventParams = value(value)
    fun number(value: Number): EventParams = value(value)
    fun anyValue(value: Any?): EventParams = value(value)
    fun intValue(value: Int): EventParams = value(value)
    fun stringValue(value: String?): EventParams = value(value)
    fun writeInt(value: Int): EventParams = value(value)
    fun writeLong(value: Long): EventParams = value(value)

    fun openObject(): EventParams = apply { output.`object`() }
    fun closeObject(): EventParams = apply { output.endObject() }
    fun openArray(): EventParams = apply { output.array() }
    fun closeArray(): EventParams = apply { output.endArray() }

    fun open(kind: Int, bracket: String): EventParams = if (kind == 1) openArray() else openObject()
    fun close(kind: Int, state: Int, bracket: String): EventParams = if (kind == 1) closeArray() else closeObject()
}
