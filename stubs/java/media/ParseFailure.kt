// Stand-in for Media3's ParserException: malformed media data.
package media

import java.io.IOException

class ParseFailure(message: String?) : IOException(message)
