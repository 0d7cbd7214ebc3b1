// Stand-in for Media3's DefaultMediaSourceFactory loader of the RTSP factory.
package sourceproviders

import mediasources.MediaSourceFactoryContract
import sources.MediaSourceFactoryProvider

class RtspSourceFactoryProvider(private val clazz: Class<out MediaSourceFactoryContract>, val kind: Int) : MediaSourceFactoryProvider {
    override fun get(): MediaSourceFactoryContract = clazz.getConstructor().newInstance()
}
