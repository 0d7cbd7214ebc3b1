// Stand-in for Media3's ParsableBitArray: bits read from a byte array.
package bitstream

class BitReader(val data: ByteArray, private var bitOffset: Int) {
    fun setPosition(position: Int) {
        bitOffset = position
    }

    fun readBits(count: Int): Int {
        var value = 0
        repeat(count) {
            value = (value shl 1) or ((data[bitOffset / 8].toInt() shr (7 - bitOffset % 8)) and 1)
            bitOffset++
        }
        return value
    }

    /**
     * No bounds check here, unlike Media3's ParsableBitArray, which checks the offset.
     */
    fun skipBits(count: Int) {
        bitOffset += count
    }
}
