// Stand-in for Material's layout whose children share the window insets.
package layout

import android.content.Context
import android.widget.FrameLayout

open class InsetContainer(context: Context) : FrameLayout(context)
