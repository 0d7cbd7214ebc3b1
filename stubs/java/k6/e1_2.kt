// Stand-in for ExoPlayer 2's TrackGroup, its bundle keys and its creator (BundleRestorer kind 2).
package k6

import app.bundle.BundleRestorer
import j5.f_2
import j5.g0_2
import j5.g_2

class e1_2(@JvmField val id: String, @JvmField val formats: Array<g0_2>) : g_2 {
    companion object {
        @JvmField val g = "0"
        @JvmField val h = "1"
        @JvmField val i: f_2 = BundleRestorer(2)
    }
}
