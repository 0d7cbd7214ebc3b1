// Stand-in for Media3's ExtractorInput.
package extractor

interface InputSource {
    fun getPosition(): Long
    fun length(): Long
    fun peekFully(offset: Int, target: ByteArray, length: Int)
}
