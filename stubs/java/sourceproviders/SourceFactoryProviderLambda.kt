// Stand-in for Media3's DefaultMediaSourceFactory supplier of the progressive factory.
package sourceproviders

import mediaitems.MediaItemFactory
import sources.MediaSourceFactoryProvider

class SourceFactoryProviderLambda(kind: Int, owner: Any?, factory: MediaItemFactory) : MediaSourceFactoryProvider
