// Stand-in for AndroidX WorkManager's Operation, with its in-progress state.
package androidx.work

import checks.Conditions

interface z_2 {
    companion object {
        @JvmField
        val t6: Conditions = object : Conditions() {}
    }
}
