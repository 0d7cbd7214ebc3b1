// Stand-in for ExoPlayer 2's AdPlaybackState.AdGroup, its bundle keys and its creator (BundleRestorer kind 5).
package l6

import android.net.Uri
import app.bundle.BundleRestorer
import j5.f_2
import j5.g_2

/**
 * Only holds the values; ExoPlayer's AdGroup also has toBundle and methods such as withAdCount.
 */
class a_2(
    @JvmField val timeUs: Long,
    @JvmField val count: Int,
    @JvmField val originalCount: Int,
    @JvmField val states: IntArray,
    @JvmField val uris: Array<Uri>,
    @JvmField val durationsUs: LongArray,
    @JvmField val contentResumeOffsetUs: Long,
    @JvmField val isServerSideInserted: Boolean,
) : g_2 {
    companion object {
        @JvmField val j = "0"
        @JvmField val k = "1"
        @JvmField val l = "2"
        @JvmField val m = "3"
        @JvmField val n = "4"
        @JvmField val o = "5"
        @JvmField val p = "6"
        @JvmField val q = "7"
        @JvmField val r: f_2 = BundleRestorer(5)
    }
}
