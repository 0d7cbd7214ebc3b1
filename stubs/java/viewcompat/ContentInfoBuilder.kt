// Stand-in for AndroidX core's ContentInfoCompat.Builder.
package viewcompat

import android.net.Uri
import android.os.Bundle

interface ContentInfoBuilder {
    fun setLinkUri(linkUri: Uri?)
    fun setExtras(extras: Bundle?)
    fun build(): ContentPayload
}
