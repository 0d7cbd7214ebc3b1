// Stand-in for AndroidX SavedState's SavedStateRegistry: providers by key, their state gathered on save.
package savedstate

import android.os.Bundle

class SavedStateRegistry {
    private val providers = LinkedHashMap<String, SavedStateProvider>()

    fun registerSavedStateProvider(key: String, provider: SavedStateProvider) {
        require(providers.putIfAbsent(key, provider) == null) { "SavedStateProvider with the given key is already registered" }
    }

    fun performSave(out: Bundle) {
        for ((key, provider) in providers) out.putBundle(key, provider.saveState())
    }
}
