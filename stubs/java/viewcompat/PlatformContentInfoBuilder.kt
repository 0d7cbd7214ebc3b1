// Stand-in for AndroidX core's ContentInfoCompat.BuilderCompat31Impl.
package viewcompat

import android.content.ClipData

class PlatformContentInfoBuilder(clip: ClipData, source: Int) : LegacyContentInfoBuilder(clip, source)
