// Stand-in for AppCompat's AppCompatActivity: an activity with its delegate.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity() {
    /**
     * Returns the activity, not an AppCompatDelegate.
     */
    val delegate: Any
        get() = this
}
