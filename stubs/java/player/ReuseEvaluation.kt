// Stand-in for Media3's DecoderReuseEvaluation.
package player

class ReuseEvaluation(@JvmField val decoderName: String?, @JvmField val result: Int)
