// Stand-in for Media3's CueEncoder: cues with their duration as bytes.
package encoding

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

object CueSerializer {
    @JvmStatic
    fun serialize(durationUs: Long, cues: List<Any?>): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(cues.size)
            for (cue in cues) out.writeUTF(cue.toString())
        }
        return bytes.toByteArray()
    }
}
