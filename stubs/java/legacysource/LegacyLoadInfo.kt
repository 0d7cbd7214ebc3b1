// Stand-in for ExoPlayer 2's LoadEventInfo.
package legacysource

class LegacyLoadInfo
