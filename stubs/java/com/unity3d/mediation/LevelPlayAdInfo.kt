// Stand-in for LevelPlay's ad info: the ad unit an event is about.
package com.unity3d.mediation

class LevelPlayAdInfo(val adUnitId: String)
