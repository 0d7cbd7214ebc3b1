// Stand-in for Media3's Util constants: the SDK level and the empty byte array.
package util

import android.os.Build

object Platform {
    @JvmField
    val SDK_LEVEL = Build.VERSION.SDK_INT
    @JvmField
    val EMPTY_BYTES = ByteArray(0)
}
