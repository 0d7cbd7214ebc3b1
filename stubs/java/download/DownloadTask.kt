// Stand-in for Media3's DownloadManager task: progress, content length and the handler told of changes.
package download

import android.os.Handler

class DownloadTask(@JvmField val handler: Handler?) {
    class Progress {
        @JvmField
        var bytesDownloaded = 0L
        @JvmField
        var percentDownloaded = -1f
    }

    @JvmField
    val progress = Progress()
    @JvmField
    var contentLength = -1L
}
