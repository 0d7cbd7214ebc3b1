// Stand-in for Media3's DefaultMediaSourceFactory loader of the RTSP factory.
package sourceproviders

import mediasources.MediaSourceFactoryContract
import sources.MediaSourceFactoryProvider

class RtspSourceFactoryProvider(clazz: Class<out MediaSourceFactoryContract>, kind: Int) : MediaSourceFactoryProvider
