// Stand-in for Media3's MediaCodecUtil.ScoreProvider.
package mediacodec

interface ScoreProvider {
    fun getScore(t: Any?): Int
}
