// Stand-in for AndroidX SavedState's SavedStateRegistry.SavedStateProvider.
package savedstate

import android.os.Bundle

interface SavedStateProvider {
    fun saveState(): Bundle
}
