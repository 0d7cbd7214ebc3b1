// Stand-in for Media3's Format.Builder: the fields a Format is built from.
package media

class FormatBuilder {
    var id: String? = null
    var sampleMimeType: String? = null
    var selectionFlags: Int = 0
    var language: String? = null
    var accessibilityChannel: Int = -1
    var initializationData: List<ByteArray>? = null
}
