// Stand-in for the DT Exchange SDK's spot manager: creates ad spots.
package com.fyber.inneractive.sdk.external

class InneractiveAdSpotManager private constructor() {
    fun createSpot() = InneractiveAdSpot()

    companion object {
        private val instance = InneractiveAdSpotManager()

        @JvmStatic
        fun get() = instance
    }
}
