// Stand-in for AndroidX core's ContentInfoCompat.BuilderCompatImpl.
package viewcompat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle

open class LegacyContentInfoBuilder(private val clip: ClipData, private val source: Int) : ContentInfoBuilder {
    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(linkUri: Uri?) {
        this.linkUri = linkUri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    override fun build() = ContentPayload(clip, source, linkUri, extras)
}
