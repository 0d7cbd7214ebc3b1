// Stand-in for Media3's Subtitle: what a parser produced.
package text

class ParsedSubtitle(val parts: List<Any?>)
