// Stand-in for AndroidX core's InputContentInfoCompat implementation.
package inputmethod

import android.content.ClipDescription
import android.net.Uri

/**
 * Lacks releasePermission, which AndroidX's implementation interface also declares.
 */
interface ContentInfoSource {
    val description: ClipDescription
    fun getContentUri(): Uri
    fun getLinkUri(): Uri?
    fun getInputContentInfo(): Any?
    fun requestPermission()
}
