/*
 * Supplies a Bundle to the saved-state registry in one of two modes fixed at construction. The
 * registry constructor sets mode 1, starts an empty insertion-ordered set of class names and
 * registers itself under a fixed key, so saveState writes that set as classes_to_restore; the
 * activity constructor sets mode 0, and saveState then returns an empty bundle.
 */
package app.dispatch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import savedstate.SavedStateProvider
import savedstate.SavedStateRegistry
import java.util.ArrayList
import java.util.LinkedHashSet

// Mode 0 serves an activity's delegate state; mode 1 keeps the class names to restore.
class SavedStateRestarter : SavedStateProvider {
    val mode: Int
    val target: Any

    constructor(registry: SavedStateRegistry) {
        mode = 1
        // A LinkedHashSet drops duplicate names and keeps insertion order in the saved list.
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    constructor(activity: AppCompatActivity) {
        mode = 0
        target = activity
    }

    override fun saveState(): Bundle {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                (target as AppCompatActivity).delegate
                return bundle
            }
            else -> {
                val bundle = Bundle()
                @Suppress("UNCHECKED_CAST")
                bundle.putStringArrayList("classes_to_restore", ArrayList(target as Set<String>))
                return bundle
            }
        }
    }
}
