// Stand-in for Media3's SphericalGLSurfaceView surface holder: its texture, surface and listeners.
package video

import android.graphics.SurfaceTexture
import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList

class SurfaceTextureOutput {
    @JvmField
    var surfaceTexture: SurfaceTexture? = null
    @JvmField
    var surface: Surface? = null
    @JvmField
    val listeners = CopyOnWriteArrayList<Any>()
}
