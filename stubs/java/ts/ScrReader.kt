// Stand-in for Media3's PsDurationReader: the system clock reference of an MPEG program stream pack.
package ts

import util.ScanBuffer

object ScrReader {
    @JvmStatic
    fun readScr(buffer: ScanBuffer): Long {
        if (buffer.bytesLeft() < 9) return -9223372036854775807L
        val p = buffer.position
        val b = IntArray(6) { buffer.data[p + it].toInt() and 0xFF }
        if ((b[0] and 0xC4) != 0x44 || (b[2] and 0x04) != 0x04 || (b[4] and 0x04) != 0x04 || (b[5] and 0x01) != 0x01) {
            return -9223372036854775807L
        }
        return ((b[0].toLong() and 0x38) shr 3 shl 30) or ((b[0].toLong() and 0x03) shl 28) or (b[1].toLong() shl 20) or
            ((b[2].toLong() and 0xF8) shr 3 shl 15) or ((b[2].toLong() and 0x03) shl 13) or (b[3].toLong() shl 5) or
            ((b[4].toLong() and 0xF8) shr 3)
    }
}
