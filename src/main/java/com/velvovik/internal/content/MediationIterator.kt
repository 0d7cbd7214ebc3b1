/*
 * Iterates over config units matching a network type that have a positive weight in at least one
 * weight row, keeping the next match prefetched; a null config yields nothing.
 */
package com.velvovik.internal.content

import com.velvovik.internal.main.MainAdConfig
import com.velvovik.internal.mediation.AdSourceUnit

class MediationIterator constructor(
    val source: MainAdConfig?,
    val type: Int
) : Iterator<AdSourceUnit> {

    var index = 0
    var nextItem: AdSourceUnit? = null

    init {
        findNext()
    }

    fun findNext() {
        nextItem = null
        val source = this.source ?: return
        while (index < source.units.size) {
            val unit = source.units[index++]
            if (unit.network.type == type) {
                val matrix = source.weights
                // A unit is used when any row has a positive weight for it
                for (row in matrix) {
                    if (row != null) {
                        // index was already advanced, so index - 1 is this unit's column; a short
                        // row gives null and is ignored.
                        val weight = row.getOrNull(index - 1)
                        if (weight != null && weight > 0f) {
                            nextItem = unit
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Call only after hasNext() returns true; otherwise the !! throws.
     */
    override fun next() = nextItem!!.also { findNext() }
    override fun hasNext(): Boolean = nextItem != null
}
