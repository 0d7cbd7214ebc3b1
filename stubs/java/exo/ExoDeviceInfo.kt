// Stand-in for ExoPlayer 2's DeviceInfo.
package exo

class ExoDeviceInfo(@JvmField val playbackType: Int, @JvmField val minVolume: Int, @JvmField val maxVolume: Int)
