// Stand-in for LevelPlay's ad error: code and message.
package com.unity3d.mediation

class LevelPlayAdError(val errorCode: Int, val errorMessage: String)
