package com.cymevia.general

import android.app.Activity

/**
 * Handed in by the SDK's owner: frees what it holds for an activity or for the session.
 */
interface MemoryManager {
    /**
     * Frees only what belongs to this activity; session state is left for resetSession.
     */
    fun onActivityDestroyed(activity: Activity)

    fun resetSession()
}
