// Stand-in for Media3's download thread: the listener told of progress.
package download

class DownloadJob(@JvmField val listener: Any?)
