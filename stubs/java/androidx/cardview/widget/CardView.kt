// Stand-in for AndroidX CardView: the card view whose shadow and content padding set its padding.
package androidx.cardview.widget

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

/**
 * Unlike CardView, setPadding here applies padding.
 */
open class CardView(context: Context) : FrameLayout(context) {
    @JvmField
    val mShadowBounds = Rect()
    @JvmField
    val mContentPadding = Rect()

    companion object {
        @JvmStatic
        fun a(view: CardView, left: Int, top: Int, right: Int, bottom: Int) {
            view.setPadding(left, top, right, bottom)
        }
    }
}
