// Stand-in for AndroidX core's FontsContractCompat.TypefaceResult.
package fonts

import android.graphics.Typeface

class FontResult(@JvmField val typeface: Typeface?, @JvmField val status: Int)
