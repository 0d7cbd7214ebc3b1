// Stand-in for Media3's DeviceInfo.
package media

class PlaybackDeviceInfo(@JvmField val playbackType: Int, @JvmField val minVolume: Int, @JvmField val maxVolume: Int)
