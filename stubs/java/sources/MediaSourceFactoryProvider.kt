// Stand-in for Guava's Supplier of a MediaSource.Factory.
package sources

import mediasources.MediaSourceFactoryContract

interface MediaSourceFactoryProvider {
    fun get(): MediaSourceFactoryContract
}
