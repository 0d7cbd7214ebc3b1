// Stand-in for Media3's ParsableByteArray: a byte array read from a position up to a limit.
package util

import java.nio.charset.Charset

class ScanBuffer {
    var data: ByteArray = ByteArray(0)
        private set
    var limit = 0
        private set
    private var pos = 0
    val position: Int get() = pos

    fun reset(limit: Int, data: ByteArray) {
        this.data = data
        this.limit = limit
        pos = 0
    }

    fun resetSize(size: Int) {
        reset(size, if (data.size < size) ByteArray(size) else data)
    }

    fun setPosition(position: Int) {
        require(position in 0..limit)
        pos = position
    }

    fun bytesLeft(): Int = limit - pos

    fun skip(count: Int) = setPosition(pos + count)

    fun readUnsignedByte(): Int = data[pos++].toInt() and 0xFF

    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()

    fun readBytes(offset: Int, target: ByteArray, length: Int) {
        System.arraycopy(data, pos, target, offset, length)
        pos += length
    }

    fun readString(length: Int, charset: Charset): String {
        val s = String(data, pos, length, charset)
        pos += length
        return s
    }

    /**
     * A line's leading UTF-8 byte order mark is kept here; Media3 skips it.
     */
    fun readLine(charset: Charset): String? {
        if (bytesLeft() == 0) return null
        var end = pos
        while (end < limit && data[end] != '\n'.code.toByte() && data[end] != '\r'.code.toByte()) end++
        val line = String(data, pos, end - pos, charset)
        pos = end
        if (pos < limit && data[pos] == '\r'.code.toByte()) pos++
        if (pos < limit && data[pos] == '\n'.code.toByte()) pos++
        return line
    }
}
