// Stand-in for Media3's MimeTypes: MIME type normalisation.
package media

import java.util.Locale

object MimeTypeUtils {
    @JvmStatic
    fun normalize(mimeType: String?): String? = mimeType?.lowercase(Locale.ROOT)
}
