// Stand-in for AndroidX core's ContentInfoCompat.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

/**
 * Unlike ContentInfoCompat, holds no flags.
 */
class ContentPayload(@JvmField val clip: ClipData, @JvmField val source: Int, @JvmField val linkUri: Uri?, @JvmField val extras: Bundle?)
