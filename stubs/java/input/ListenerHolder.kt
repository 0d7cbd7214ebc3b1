// Stand-in for AndroidX core's InputContentInfoCompat: holds the platform implementation.
package input

import inputmethod.ContentInfoSource

class ListenerHolder(@JvmField val impl: ContentInfoSource)
