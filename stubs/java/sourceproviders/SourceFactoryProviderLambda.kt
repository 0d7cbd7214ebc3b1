// Stand-in for Media3's DefaultMediaSourceFactory supplier of the progressive factory.
package sourceproviders

import mediaitems.MediaItemFactory
import mediasources.MediaSourceFactoryContract
import sources.MediaSourceFactoryProvider

class SourceFactoryProviderLambda(val kind: Int, val owner: Any?, private val factory: MediaItemFactory) : MediaSourceFactoryProvider {
    override fun get(): MediaSourceFactoryContract = object : MediaSourceFactoryContract {}
}
