// Stand-in for Media3's DeviceInfo.
package media

class PlaybackDeviceInfo
