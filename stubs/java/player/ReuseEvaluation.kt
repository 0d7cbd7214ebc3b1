// Stand-in for Media3's DecoderReuseEvaluation.
package player

class ReuseEvaluation
