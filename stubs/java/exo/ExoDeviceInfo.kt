// Stand-in for ExoPlayer 2's DeviceInfo.
package exo

class ExoDeviceInfo
