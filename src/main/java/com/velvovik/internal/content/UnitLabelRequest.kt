/*
 * Pairs a unit label, an optional extra string and an AdSource with an extras map, which is cast
 * to HashMap<String, Any> without checking its entries.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.AdSource
import java.util.HashMap

class UnitLabelRequest(
    extras: HashMap<*, *>?,
    @JvmField val unitLabel: String,
    @JvmField val extra: String?,
    @JvmField val source: AdSource
) : AbstractExtras(@Suppress("UNCHECKED_CAST") (extras as HashMap<String, Any>?)) {

    override fun getUnitLabel(): String = unitLabel

    val network: AdSource get() = source
}
