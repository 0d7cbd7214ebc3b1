// Stand-in for Media3's DefaultMediaSourceFactory loader of the DASH, SmoothStreaming and HLS factories.
package mediasources

import mediaitems.MediaItemFactory
import sources.MediaSourceFactoryProvider

class HlsOrSsSourceFactoryProvider(private val clazz: Class<out MediaSourceFactoryContract>, private val factory: MediaItemFactory, val kind: Int) : MediaSourceFactoryProvider {
    override fun get(): MediaSourceFactoryContract = clazz.getConstructor(MediaItemFactory::class.java).newInstance(factory)
}
