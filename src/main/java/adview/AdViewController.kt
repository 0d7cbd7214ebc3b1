package adview

import com.velvovik.internal.content.AdContent

/** A view that shows ad content and is told when that content changes. */
interface AdViewController {
    fun update(content: AdContent, force: Boolean, notify: Boolean)
}
