// Stand-in for Media3's SubtitleParser.OutputOptions.
package text

class ParseOptions
