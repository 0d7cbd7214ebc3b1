// Stand-in for AndroidX SavedState's SavedStateRegistry: providers by key.
package savedstate

class SavedStateRegistry {
    private val providers = LinkedHashMap<String, SavedStateProvider>()

    fun registerSavedStateProvider(key: String, provider: SavedStateProvider) {
        require(providers.putIfAbsent(key, provider) == null) { "SavedStateProvider with the given key is already registered" }
    }
}
