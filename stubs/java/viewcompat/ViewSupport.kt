// Stand-in for AndroidX core's ViewCompat.performReceiveContent: a view that takes no content hands it all back.
package viewcompat

import android.view.View

object ViewSupport {
    @JvmStatic
    fun performReceiveContent(view: View, payload: ContentPayload): ContentPayload? = payload
}
