// Stand-in for Media3's WebvttCssStyle.
package webvtt

class CueStyle {
    var id = ""
    var tag = ""
    var classes: Set<String> = emptySet()
    var voice = ""
    var fontFamily: String? = null
    var hasColor = false
    var color = 0
    var hasBackgroundColor = false
    var backgroundColor = 0
    var lineThrough = -1
    var underline = -1
    var bold = -1
    var italic = -1
    var fontSizeUnit = -1
    var fontSize = 0f
    var rubyPosition = -1
    var combineUpright = false
}
