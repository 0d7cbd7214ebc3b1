// Stand-in for an image target that shows a delivered bitmap in its view.
package imaging

import android.graphics.Bitmap
import android.widget.ImageView

class BitmapTarget(@JvmField val view: ImageView) {
    companion object {
        @JvmStatic
        fun deliverBitmap(target: BitmapTarget, bitmap: Bitmap) {
            target.view.setImageBitmap(bitmap)
        }
    }
}
