// Stand-in for Media3's DefaultMediaSourceFactory loader of the DASH, SmoothStreaming and HLS factories.
package mediasources

import mediaitems.MediaItemFactory
import sources.MediaSourceFactoryProvider

class HlsOrSsSourceFactoryProvider(clazz: Class<out MediaSourceFactoryContract>, factory: MediaItemFactory, kind: Int) : MediaSourceFactoryProvider
